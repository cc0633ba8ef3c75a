package com.torvatec.adcycle;

import android.view.View;

/**
 * Click callback for one image in the cycling pager, with its bean, position and view.
 */
public interface ImageCycleViewListener {
 
   /**
    * 单击图片事件
    * @param position
    * @param imageView
    */
   public void onImageClick(ADInfoBean info,int position, View imageView);
}
