/*
 * Adds nothing to PopupWindow; all of its behaviour comes from the platform class.
 */
package com.alvanix.fragment;

import android.widget.PopupWindow;

public class SelectorPopupWindow extends PopupWindow {

}
