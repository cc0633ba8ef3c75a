/*
 * Callback for an image click, given the clicked item's data, its position and its view.
 */
package com.mirivan.goodnovels.adcycle;

import android.view.View;

public interface ImageCycleViewListener {

	public void onImageClick(ADInfoBean info, int postion, View imageView);
}
