/*
 * Serves a ViewPager of preview images: each page is a new ImageView that is both the page's view
 * and its key, attached in instantiateItem and detached again in destroyItem.
 */
package com.alvanix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvanix.AlvaNixSystem;
import com.alvanix.Constants;

import java.util.ArrayList;

/**
 * One page per preview image, loaded by the image loader from Constants.strImageLinkPrefix and
 * the image name.
 */
public class ProductDetailsAdapter extends PagerAdapter {

	Context mContext;
	ArrayList<String> previewimageList;

	public ProductDetailsAdapter(Context context, ArrayList<String> list) {
		mContext = context;
		previewimageList = list;
	}

	@Override
	public int getCount() {
		// An empty list gives a pager with no pages; the list is held as passed, so a caller that
		// changes it must call notifyDataSetChanged.
		return previewimageList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		AlvaNixSystem.imageLoader.displayImage(Constants.strImageLinkPrefix + previewimageList.get(position), image);
		((ViewPager) container).addView(image, 0);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the ImageView itself as the
		// page key.
		return view == object;
	}
}
