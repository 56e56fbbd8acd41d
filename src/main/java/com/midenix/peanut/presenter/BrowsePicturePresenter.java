/*
 * Praising a photo takes two requests. prePhotoPraise stores the praise request, then asks the
 * model whether the photo can be praised. The isPhotoPraise reply takes and clears that stored
 * request and sends the real praise only when isPraise is 0. The praise result sets the view's
 * praise button. Deletes go straight to NetworkDataApi, and their outcome is reported to the view
 * from onSuccess or onFailure.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.bean.ImageView;
import com.midenix.peanut.model.impl.BrowsePictureModelImpl;
import com.midenix.peanut.model.request.DelPhotoRequest;
import com.midenix.peanut.model.request.PhotoPraiseRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.IsPhotoPraiseResponse;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.view.IBrowsePictureView;

public class BrowsePicturePresenter extends Presenter {

	private BrowsePictureModelImpl mModel;
	private PhotoPraiseRequest request;
	private IBrowsePictureView mView;
	private ImageView image;
	private String nick;
	private String icon;
	public BrowsePicturePresenter(IBrowsePictureView browsePictureView) {
		super();
		mView = browsePictureView;
		mModel = new BrowsePictureModelImpl();
	}
	
	
	public void preIsPhotoPraise(String photoId){
			mModel.isPicCanPraise(photoId, this);
	}
	
	
	/**
	 * Stores the request and the image, nick and icon in fields so the reply to the can-praise
	 * check can use them later.
	 */
	public void prePhotoPraise(PhotoPraiseRequest request,ImageView image,String nick,String icon){
		this.request = request;
		this.image = image;
		this.nick = nick;
		this.icon = icon;
		preIsPhotoPraise(request.getPhotoId());
	}

	public void deletePhoto(String photoId){
		DelPhotoRequest request = new DelPhotoRequest();
		request.setPhotoId(photoId);
		NetworkDataApi.getInstance().delPhoto(request, CommonResponse.class, this);
	}
	

	@Override
	public boolean onStart(String tag) {
		return super.onStart(tag);
	}
	
	@Override
	public boolean onSuccess(String tag, Object object) {
		if(!super.onSuccess(tag, object)){
			if(tag == "/space/isPhotoPraise.gg" && object instanceof IsPhotoPraiseResponse){
				IsPhotoPraiseResponse result = (IsPhotoPraiseResponse) object;
				// Taking the request and clearing the field before the check means each
				// isPhotoPraise reply sends at most one praise. A later reply with no new
				// prePhotoPraise call finds null and sends nothing.
				PhotoPraiseRequest pending = request;
				request = null;
				if(result.getIsPraise() == 0 && pending != null){
					mModel.photoPraise(pending, this);
				
				}
				
			}else if (tag == "/space/photoPraise.gg" && object instanceof CommonResponse) {
				CommonResponse result = (CommonResponse) object;
				// Status 1 passes false to the praise button. Any other status passes true, so the
				// button state follows the server result.
				if(result.getStatus() == 1){
					LogUtil.i(TAG, "the photo praise is success !!");
					
					mView.setPraiseBtnByPraise(false);
				}else{
					LogUtil.i(TAG, "the photo praise is fail !!");
					mView.setPraiseBtnByPraise(true);
				}
					
			}else if(tag == "/space/delPhoto.gg" ){
				CommonResponse result = (CommonResponse) object;
				if(result.getStatus() == 1){
					mView.onDeletePhotoSuccess();
				}else {
					mView.onDeletePhotoFail();
				}
			}
		}else{
			// Even when the base handler has already taken the reply, a delete is still reported
			// to the view as failed.
			if(tag.equals("/space/delPhoto.gg")){
				mView.onDeletePhotoFail();
			}
		}
		return true;
	}
	
	@Override
	public boolean onFailure(String url,Throwable t, int errorNo, String strMsg) {
		// A transport failure of a delete is reported to the view before the base failure handling
		// runs.
		if("/space/delPhoto.gg".equals(url))
			mView.onDeletePhotoFail();
		return super.onFailure(url, t, errorNo, strMsg);
	}

	
	
}
