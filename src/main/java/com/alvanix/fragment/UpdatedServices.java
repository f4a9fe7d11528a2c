/*
 * Lets an implementer hand over its current list of client services through getService.
 */
package com.alvanix.fragment;

import com.alvanix.model.ClientServices;

import java.util.ArrayList;

public interface UpdatedServices {
    ArrayList<ClientServices> getService();
}
