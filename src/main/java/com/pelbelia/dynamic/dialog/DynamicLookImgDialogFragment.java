/*
 * Shows a full-screen, title-less dialog with a ViewPager over the image strings passed as the
 * "img_list" string-list argument. Each page is an ImageView built on demand and loaded through
 * ImgLoader, and it is removed when the pager lets it go. A label starts at 1/total and is
 * rewritten on every page change. Tapping any image dismisses the dialog.
 */
package com.pelbelia.dynamic.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dynamic.R;
import com.pelbelia.common.glide.ImgLoader;

import java.util.ArrayList;

/**
 * Full-screen viewer of the images in the "img_list" argument: one page each, swiped through,
 * with "n/total" shown; a tap on an image closes it.
 */
public class DynamicLookImgDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is created, for the full-screen theme to take
        // effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_look_img, container, false);
        // The argument must be present: a missing bundle or list throws when it is read or sized
        // here.
        final ArrayList<String> imgList = getArguments().getStringArrayList("img_list");
        final TextView index = view.findViewById(R.id.tv_index);
        index.setText("1/" + imgList.size());
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgList.size();
            }

            @Override
            public boolean isViewFromObject(View v, Object object) {
                // The page objects are the ImageViews themselves, so this identity check matches
                // what instantiateItem returns.
                return v == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView img = new ImageView(container.getContext());
                img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImgLoader.display(container.getContext(), imgList.get(position), img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                // The adapter must add the page to the container itself; the pager only keeps the
                // returned object.
                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes a page the pager no longer keeps, for example one more than a page away
                // under the default offscreen limit.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the third page shows 3/total.
                index.setText((position + 1) + "/" + imgList.size());
            }
        });
        return view;
    }
}
