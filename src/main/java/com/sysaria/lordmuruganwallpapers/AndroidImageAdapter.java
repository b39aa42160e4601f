/*
 * Feeds a ViewPager: getCount sizes it from the activity's list, instantiateItem builds and
 * attaches an ImageView for one position and returns it as the page key, and destroyItem detaches
 * that view when the pager drops the page.
 */
package com.sysaria.lordmuruganwallpapers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

/** One page for each wallpaper in FirstPage's imagesList, each an ImageView showing it. */
public class AndroidImageAdapter extends PagerAdapter {
	/**
	 * The activity that supplies both the wallpaper list and the Context for every ImageView.
	 */
	FirstPage page;

	public AndroidImageAdapter(FirstPage page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		return page.imagesList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity is enough because the key instantiateItem returns is the view itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(page);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(page.imagesList.get(position));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
