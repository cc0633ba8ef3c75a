/*
 * Connects a MineFragment to the views of its inflated layout. bind looks up each id in source,
 * casts the found view to the type of the matching target field and stores it. For ten ids it also
 * attaches a listener that forwards the click to target.onClick, which tells the views apart by
 * id. The tvUpData view gets only a listener and no field. unbind nulls the sixteen fields but
 * leaves the listeners on the views, so bind must run again before the fields are used.
 */
package com.mirivan.goodnovels.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mirivan.goodnovels.R;

/**
 * The type parameter lets the same binder serve MineFragment or a subclass, since each assignment
 * only needs the fields and the onClick method declared on MineFragment.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView fails with an error that quotes the description string when an id is absent
     * from the layout, so every id here must exist in the inflated view; the description only
     * feeds that message.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivHead, "field 'mIvHead'");
        // castView checks the found view against the field's declared type, so a layout change
        // that swaps a widget's class fails here rather than at first use.
        target.mIvHead = finder.castView(view, R.id.ivHead, "field 'mIvHead'");

        view = finder.findRequiredView(source,R.id.rootView,"field 'rootView'");
        target.rootView = finder.castView(view,R.id.rootView,"field 'rootView'");
        view = finder.findRequiredView(source, R.id.tvName, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tvName, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tvGroupName, "field 'mTvGroupName'");
        target.mTvGroupName = finder.castView(view, R.id.tvGroupName, "field 'mTvGroupName'");
        view = finder.findRequiredView(source, R.id.tvSaytext, "field 'mTvSaytext'");
        target.mTvSaytext = finder.castView(view, R.id.tvSaytext, "field 'mTvSaytext'");
        view = finder.findRequiredView(source, R.id.lltUserInfo, "field 'mLltUserInfo' and method 'onClick'");
        target.mLltUserInfo = finder.castView(view, R.id.lltUserInfo, "field 'mLltUserInfo'");
        // DebouncingOnClickListener drops further clicks on bound views until the current one has
        // been handled, so a double tap does not start two screens or two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvFava, "field 'mTvFava' and method 'onClick'");
        target.mTvFava = finder.castView(view, R.id.tvFava, "field 'mTvFava'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvShare, "field 'mTvShare' and method 'onClick'");
        target.mTvShare = finder.castView(view, R.id.tvShare, "field 'mTvShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvAbout, "field 'mTvAbout' and method 'onClick'");
        target.mTvAbout = finder.castView(view, R.id.tvAbout, "field 'mTvAbout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The field name differs from the id here: clear_app fills mTvclear, whose text
        // setBtnCache rewrites with the cache size.
        view = finder.findRequiredView(source, R.id.clear_app, "field 'mTvclear' and method 'onClick'");
        target.mTvclear = finder.castView(view, R.id.clear_app, "field 'mTvclear'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        view = finder.findRequiredView(source,R.id.tvScore,"field 'tvScore'");
        target.tvScore = finder.castView(view,R.id.tvScore,"field 'tvScore'");


        view = finder.findRequiredView(source, R.id.btn_qiandao, "field 'btn_qiandao' and method 'onClick'");
        target.btn_qiandao = finder.castView(view, R.id.btn_qiandao, "field 'btn_qiandao'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btnSignOut, "field 'mBtnSignOut' and method 'onClick'");
        target.mBtnSignOut = finder.castView(view, R.id.btnSignOut, "field 'mBtnSignOut'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ivBanner, "field 'mIvBanner'");
        target.mIvBanner = finder.castView(view, R.id.ivBanner, "field 'mIvBanner'");
        view = finder.findRequiredView(source, R.id.tvPersonData, "field 'mTvPersonData' and method 'onClick'");
        target.mTvPersonData = finder.castView(view, R.id.tvPersonData, "field 'mTvPersonData'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_goodscore, "field 'mTvgoodscore' and method 'onClick'");
        target.mTvgoodscore = finder.castView(view, R.id.tv_goodscore, "field 'mTvgoodscore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tvUpData has no field in MineFragment, so only the listener is set, and unbind has
        // nothing to null for it.
        view= finder.findRequiredView(source,R.id.tvUpData,"method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


    }

    /**
     * Clears the references set by bind so the fragment holds no views once its view is destroyed;
     * MineFragment reaches this through ButterKnife.unbind in onDestroyView.
     */
    @Override
    public void unbind(T target) {
        target.mIvHead = null;
        target.rootView = null;
        target.mTvName = null;
        target.mTvGroupName = null;
        target.mTvSaytext = null;
        target.mLltUserInfo = null;
        target.mTvFava = null;
        target.mTvShare = null;
        target.mTvAbout = null;
        target.mTvclear = null;
        target.tvScore = null;
        target.btn_qiandao = null;
        target.mBtnSignOut = null;
        target.mIvBanner = null;
        target.mTvPersonData = null;
        target.mTvgoodscore=null;
    }
}
