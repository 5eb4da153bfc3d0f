/*
 * Feeds a grid of goods images that can end with one extra cell acting as the add-image button. In
 * addable mode, limitReached is recomputed after every add, removal or replacement, and it decides
 * whether getCount adds that cell. In addable mode each image cell loads a local file when the
 * image has a zoom path, and otherwise the remote URL under ApiUrls.staticBaseUrl; a read-only
 * grid always uses the remote URL. Every load goes through the shared ImageLoader. Position 0 also
 * shows coverView. setImageSize fixes every image view to a square of that many pixels.
 */
package com.talvatia.merchant.platform.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.merchant.platform.R;
import com.talvatia.merchant.platform.entity.oto.GoodsImgInfo;
import com.talvatia.merchant.platform.network.ApiUrls;
import com.talvatia.merchant.platform.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class GoodsImgAdapter extends BaseAdapter {

	/**
	 * Decides whether the trailing add cell exists and whether limitReached is tracked.
	 */
	private boolean addable;
	private Context context;
	private List<GoodsImgInfo> images;
	private DisplayImageOptions displayOptions;
	/**
	 * The image count at which the add cell disappears. With 2 images there are 3 cells; with 3
	 * images there are 3 cells.
	 */
	private static final int MAX_COUNT = 3;
	/**
	 * Only meaningful while addable. setAddable does not recompute it; the next addImage,
	 * addImages, removeImage or setImages does.
	 */
	private boolean limitReached = false;
	/**
	 * A value of 0 leaves the layout's own image size in place.
	 */
	private int imageSize;
	
	public GoodsImgAdapter(Context context, List<GoodsImgInfo> images, boolean addable) {
		this.addable = addable;
		this.context = context;
		this.images = images;
		// For example, 3 images with addable true give true, while addable false always gives
		// false here.
		limitReached = addable && images != null && images.size() >= MAX_COUNT;
		// Images are cached on disc and in memory, the view is reset before loading, images are
		// scaled exactly to the view with ARGB_4444, and the default icon is shown for empty,
		// failed or pending loads.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.cacheInMemory()
				.resetViewBeforeLoading()
				.imageScaleType(ImageScaleType.EXACTLY) 
				.bitmapConfig(Bitmap.Config.ARGB_4444)
				.showImageForEmptyUri(R.drawable.icon_oto_default)
				.showImageOnFail(R.drawable.icon_oto_default)
				.showStubImage(R.drawable.icon_oto_default)
				.build();
	}
	
	
	public void setImageSize(int imageSize){
		this.imageSize = imageSize;
	}
	public void addImage(GoodsImgInfo image) {
		// A null image is not added, but the limit is still recomputed and the grid refreshed.
		if (images != null && image!=null)
			images.add(image);
		if(addable){
			if(images.size() >= MAX_COUNT)
				limitReached = true;
			else 
				limitReached = false;
		}
		notifyDataSetChanged();
	}
	
	public void addImages(List<GoodsImgInfo> images) {
		if (this.images != null && images!=null)
			this.images.addAll(images);
		if(addable){
			if(this.images.size() >= MAX_COUNT)
				limitReached = true;
			else 
				limitReached = false;
		}
		notifyDataSetChanged();
	}
	
	public void setAddable(boolean addable) {
		this.addable = addable;
	}

	
	public boolean isAddable(){
		return addable;
	}
	
	public int getImageSize(){
		return imageSize;
	}
	
	
	/**
	 * The index refers to images. Because the add cell comes last, grid positions before it match
	 * image indices.
	 */
	public void removeImage(int index){
		images.remove(index);
		if(addable){
			if(images.size() >= MAX_COUNT)
				limitReached = true;
			else 
				limitReached = false;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * limitReached is recomputed here from the new list, as in addImage, addImages and removeImage.
	 */
	public void setImages(List<GoodsImgInfo> images) {
		this.images = images;
		// A null list gives false. When not addable, the flag keeps its previous value.
		if(addable)
			limitReached = images != null && images.size() >= MAX_COUNT;
		notifyDataSetChanged();
	}

	
	public List<GoodsImgInfo> getImages(){
		return images;
	}
	public boolean isLimitReached(){
		return limitReached;
	}
	
	public boolean isAddEnabled(){
		return addable;
	}
	
	@Override
	public int getCount() {
		// The add cell is appended only below the limit. For example, 0 images give 1 cell, which
		// is the add button alone.
		if(addable){
			if(limitReached)
				return images.size();
			else 
				return images.size() + 1;
		}else
			return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int postion) {
		return postion;
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GoodsImgHolder holder;
		if (convertView == null) {
			holder = new GoodsImgHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_goodsimg_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.grid_goods_img);
			holder.coverView = (TextView) convertView.findViewById(R.id.grid_goods_cover);
			convertView.setTag(holder);
		} else {
			holder = (GoodsImgHolder) convertView.getTag();
		}
		
		if(imageSize != 0)
			holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
		
		
		// Recycled views would otherwise keep the previous cell's picture until the new load
		// begins.
		holder.imageView.setImageResource(R.drawable.icon_oto_uploadimg);
		if(addable){
			// count is the index of the last cell. Below the limit that cell is the add button;
			// for example, 2 images give count 2.
			int count = getCount()-1;
			// At the limit every cell is an image, so position indexes images directly.
			if(limitReached){
				GoodsImgInfo image = images.get(position);
				if(CommonUtils.isNotBlank(image.getZoomPath()))
					ImageLoader.getInstance().displayImage("file://"+image.getZoomPath(), holder.imageView, displayOptions);
				else
					ImageLoader.getInstance().displayImage(ApiUrls.staticBaseUrl+image.getImgUrl(),holder.imageView, displayOptions);
			}else{
				// The add cell loads a fixed drawable URI without displayOptions.
				if(position == count){
					// 最后一项为添加图片按钮
					ImageLoader.getInstance().displayImage("drawable://2130838596", holder.imageView);
				}else{
					GoodsImgInfo image = images.get(position);
					if(CommonUtils.isNotBlank(image.getZoomPath()))
						ImageLoader.getInstance().displayImage("file://"+image.getZoomPath(), holder.imageView, displayOptions);
					else
						ImageLoader.getInstance().displayImage(ApiUrls.staticBaseUrl+image.getImgUrl(),holder.imageView, displayOptions);
				}
			}
		}else{
			// Read-only grids ignore the zoom path and always load the remote URL.
			GoodsImgInfo image = images.get(position);
			ImageLoader.getInstance().displayImage(ApiUrls.staticBaseUrl+image.getImgUrl(),holder.imageView, displayOptions);
		}
		// Setting GONE on every other position clears the visibility that a recycled first-cell
		// view would carry over.
		if(position == 0)
			holder.coverView.setVisibility(View.VISIBLE);
		else
			holder.coverView.setVisibility(View.GONE);
		return convertView;
	}

    private class GoodsImgHolder {
    	ImageView imageView;
    	TextView coverView;
    	
    }
}
