/*
 * Shows the photo screen: top buttons for character selection, camera switching and the title bar,
 * plus bottom buttons to exit, take a photo or open the gallery. onResume builds each button's
 * normal/pressed skin from drawable resources through DrawableUtils and ImageManager, and onStop
 * clears those backgrounds and releases the same resource ids. The character button's images
 * depend on the avatar status and gender fields. Taking a photo records the edit source in
 * GlobalStateService before starting PhotoEditActivity. The gallery button opens PicturesActivity,
 * and exit finishes the activity and drops it from the ExitUtil registry.
 */
package cynedor.ui.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.h3d.qqx52.R;

import org.apache.log4j.Logger;

import cynedor.constants.EditPhotoFrom;
import cynedor.service.impl.GlobalStateService;
import cynedor.ui.AbstractFragmentActivity;
import cynedor.ui.manage.ImageManager;
import cynedor.utils.DrawableUtils;
import cynedor.utils.ExitUtil;

/**
 * Registers itself with ExitUtil on creation and unregisters on exit, with both window transitions
 * set to no animation.
 */
public class PhotoActivity extends AbstractFragmentActivity {

	/**
	 * Click targets found in onCreate. ResumeBottomButtons looks the same views up again by id to
	 * set their skins.
	 */
	private ImageView mIvExitBtn;
	private ImageView mIvTakePhotoBtn;
	private ImageView mIvGallaryBtn;
	
	private static final Logger logger = Logger.getLogger(PhotoActivity.class);
	private Context mContext;
	
	// 人和宠物的状态
	public static enum PhotoAvatarStatus {
		// 无人无宠物
		AVATAR_NONE,
		// 有人无宠物
		AVATAR_PERSON,
		// 无人有宠物
		AVATAR_PET,
		// 有人也有宠物
		AVATAR_PERSON_N_PET, 
	}

	// 主角的状态
	private PhotoAvatarStatus mPhotoAvatarStatus = PhotoAvatarStatus.AVATAR_NONE;
	// 主角的性别， 只有在主角是人类时有效
	private boolean mIsFemale;
	// 标题bar的显示状态
	private boolean mActionBarVisible;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Kept as a Context reference to this activity.
		mContext = this;
		
		// Paired with the remove call in ExitOnClick.
		ExitUtil.getInstance().add(this);
		// Zero for both animation resources shows the screen without an enter transition.
		overridePendingTransition(0, 0);
		// Must come before the findViewById calls, which return null until the layout is inflated.
		setContentView(R.layout.fragment_photo);
		
		// Each listener only forwards to a private handler, so the click logic lives in the
		// *OnClick methods.
		mIvExitBtn = (ImageView)findViewById(R.id.photo_bottom_back);
		mIvTakePhotoBtn = (ImageView)findViewById(R.id.photo_bottom_take_photo);
		mIvGallaryBtn = (ImageView)findViewById(R.id.photo_bottom_picture);
		
		mIvExitBtn.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				ExitOnClick();
			}
		});
		
		mIvTakePhotoBtn.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				TakePhotoOnClick();
			}
		});
		
		mIvGallaryBtn.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				GallaryOnClick();
			}
		});
	}

	/**
	 * 恢复角色状态按钮
	 */
	private void ResumeCharaSelectBtn() {
		// The view is looked up on every resume rather than cached in a field.
		ImageView ivShowAvatarBtn = (ImageView) findViewById(R.id.photo_chara_btn);
		StateListDrawable stateDrawable = null;

		// Status and gender pick one of five normal/pressed pairs. For example, AVATAR_PERSON with
		// mIsFemale false selects the boy pair, and AVATAR_PET ignores mIsFemale.
		if (mPhotoAvatarStatus == PhotoAvatarStatus.AVATAR_PERSON_N_PET) {
			if (mIsFemale) {
				// Each resource id is passed with the same string key, one id for the normal state
				// and one for the pressed state.
				stateDrawable = DrawableUtils.Ins()
						.createStateListDrawable(
								R.drawable.photo_chara_sel_girlnpet_normal,
								"photo_chara_btn",
								R.drawable.photo_chara_sel_girlnpet_pressed,
								"photo_chara_btn");
				ivShowAvatarBtn.setBackgroundDrawable(stateDrawable);

			} else {
				stateDrawable = DrawableUtils.Ins().createStateListDrawable(
						R.drawable.photo_chara_sel_boynpet_normal,
						"photo_chara_btn",
						R.drawable.photo_chara_sel_boynpet_pressed,
						"photo_chara_btn");
				ivShowAvatarBtn.setBackgroundDrawable(stateDrawable);

			}
		} else if (mPhotoAvatarStatus == PhotoAvatarStatus.AVATAR_PERSON) {
			if (mIsFemale) {
				stateDrawable = DrawableUtils.Ins().createStateListDrawable(
						R.drawable.photo_chara_sel_girl_normal,
						"photo_chara_btn",
						R.drawable.photo_chara_sel_girl_pressed,
						"photo_chara_btn");
				ivShowAvatarBtn.setBackgroundDrawable(stateDrawable);

			} else {
				stateDrawable = DrawableUtils.Ins().createStateListDrawable(
						R.drawable.photo_chara_sel_boy_normal,
						"photo_chara_btn",
						R.drawable.photo_chara_sel_boy_pressed,
						"photo_chara_btn");
				ivShowAvatarBtn.setBackgroundDrawable(stateDrawable);
			}
		} else if (mPhotoAvatarStatus == PhotoAvatarStatus.AVATAR_PET) {
			stateDrawable = DrawableUtils.Ins()
					.createStateListDrawable(
							R.drawable.photo_chara_sel_pet_normal,
							"photo_chara_btn",
							R.drawable.photo_chara_sel_pet_pressed,
							"photo_chara_btn");
			ivShowAvatarBtn.setBackgroundDrawable(stateDrawable);
		} else {
			// With the default AVATAR_NONE, no drawable is set on the button and only an error is
			// logged.
			logger.error("Chara Sel None！");
		}
	}

	/**
	 * 恢复上面的按钮
	 */
	private void ResumeTopButtons() {
		// 角色选择按钮
		ResumeCharaSelectBtn();

		// 切换摄像头按钮
		ImageView changeCamBtn = (ImageView) findViewById(R.id.photo_change_cam);
		// The camera switch button uses the same image pair regardless of any state.
		StateListDrawable stateDrawable = DrawableUtils
				.Ins()
				.createStateListDrawable(
						R.drawable.photo_btn_exchange_normal,
						"photo_change_cam_btn",
						R.drawable.photo_btn_exchange_pressed,
						"photo_change_cam_btn");
		changeCamBtn.setBackgroundDrawable(stateDrawable);

		// 标题bar的显示隐藏按钮
		ImageView actionBtn = (ImageView) findViewById(R.id.photo_action_btn);
		// True shows the "hide" images and false the "show" ones, so the button offers the
		// opposite of the current state. With the field's default of false, the "show" pair
		// appears.
		if (mActionBarVisible)
		{
			stateDrawable = DrawableUtils
					.Ins()
					.createStateListDrawable(
							R.drawable.photo_hide_action_bar_normal,
							"photo_action_btn",
							R.drawable.photo_hide_action_bar_pressed,
							"photo_action_btn");
			actionBtn.setBackgroundDrawable(stateDrawable);
		} else {
			stateDrawable = DrawableUtils
					.Ins()
					.createStateListDrawable(
							R.drawable.photo_show_action_bar_normal,
							"photo_action_btn",
							R.drawable.photo_show_action_bar_pressed,
							"photo_action_btn");
			actionBtn.setBackgroundDrawable(stateDrawable);
		}
	}

	/**
	 * 恢复底部按钮
	 */
	private void ResumeBottomButtons() {
		// Loaded as a plain bitmap, so the bar has no pressed state.
		RelativeLayout llBottomBar = (RelativeLayout) findViewById(R.id.photo_bottom_bar);
		Bitmap bitmap = ImageManager.Ins().getBitmap_EveryThread(
				R.drawable.photo_bottom_background, "photo_bottom_bar");
		llBottomBar.setBackgroundDrawable(new BitmapDrawable(bitmap));

		// 退出摄像
		ImageView backToMainBtn = (ImageView) findViewById(R.id.photo_bottom_back);
		StateListDrawable stateDrawable = DrawableUtils
				.Ins()
				.createStateListDrawable(
						R.drawable.photo_back_to_main_normal,
						"photo_bottom_back_to_main_btn",
						R.drawable.photo_back_to_main_pressed,
						"photo_bottom_back_to_main_btn");
		backToMainBtn.setBackgroundDrawable(stateDrawable);

		// 拍照
		ImageView takePhotoBtn = (ImageView) findViewById(R.id.photo_bottom_take_photo);
		stateDrawable = DrawableUtils
				.Ins()
				.createStateListDrawable(
						R.drawable.photo_take_photo_normal,
						"photo_bottom_take_photo_btn",
						R.drawable.photo_take_photo_pressed,
						"photo_bottom_take_photo_btn");
		takePhotoBtn.setBackgroundDrawable(stateDrawable);

		// 查看照片
		ImageView view = (ImageView) findViewById(R.id.photo_bottom_picture);
		// The gallery entry is also a plain bitmap rather than a state list, so it shows no
		// pressed image.
		bitmap = ImageManager.Ins().getBitmap_EveryThread(
				R.drawable.photo_pictures_entry, "photo_bottom_picture");
		view.setBackgroundDrawable(new BitmapDrawable(bitmap));

	}

	/**
	 * 释放角色控制按钮
	 */
	private void ReleaseCharaBtn() {
		ImageView ivShowAvatarBtn = (ImageView) findViewById(R.id.photo_chara_btn);
		// The background is cleared first so the view no longer holds a drawable built from the
		// bitmaps released below.
		ivShowAvatarBtn.setBackgroundDrawable(null);
		// All ten character images are released, whichever pair was actually shown, since the
		// status and gender could have selected any of them.
		ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_chara_sel_boy_normal);
		ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_chara_sel_boy_pressed);
		ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_chara_sel_girl_normal);
		ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_chara_sel_girl_pressed);
		ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_chara_sel_pet_normal);
		ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_chara_sel_pet_pressed);
		ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_chara_sel_boynpet_normal);
		ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_chara_sel_boynpet_pressed);
		ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_chara_sel_girlnpet_normal);
		ImageManager.Ins().releaseBitmap_EveryThread(R.drawable.photo_chara_sel_girlnpet_pressed);
	}

	/**
	 * 释放最上面的按钮
	 */
	private void ReleaseTopButtons() {
		ReleaseCharaBtn();

		ImageView changeCamBtn = (ImageView) findViewById(R.id.photo_change_cam);
		changeCamBtn.setBackgroundDrawable(null);
		ImageManager.Ins().releaseBitmap_EveryThread(
				R.drawable.photo_btn_exchange_normal);
		ImageManager.Ins().releaseBitmap_EveryThread(
				R.drawable.photo_btn_exchange_pressed);

		ImageView actionBtn = (ImageView) findViewById(R.id.photo_action_btn);
		// Both the show and hide pairs are released because either may have been loaded, depending
		// on mActionBarVisible.
		actionBtn.setBackgroundDrawable(null);
		ImageManager.Ins().releaseBitmap_EveryThread(
				R.drawable.photo_show_action_bar_normal);
		ImageManager.Ins().releaseBitmap_EveryThread(
				R.drawable.photo_show_action_bar_pressed);
		ImageManager.Ins().releaseBitmap_EveryThread(
				R.drawable.photo_hide_action_bar_normal);
		ImageManager.Ins().releaseBitmap_EveryThread(
				R.drawable.photo_hide_action_bar_pressed);
	}

	/**
	 * 释放底部按钮
	 */
	private void ReleaseBottomButtons() {
		RelativeLayout llBottomBar = (RelativeLayout) findViewById(R.id.photo_bottom_bar);
		// Mirrors ResumeBottomButtons: each view's background is cleared, then the ids it loaded
		// are released.
		llBottomBar.setBackgroundDrawable(null);
		ImageManager.Ins().releaseBitmap_EveryThread(
				R.drawable.photo_bottom_background);

		ImageView backToMainBtn = (ImageView) findViewById(R.id.photo_bottom_back);
		backToMainBtn.setBackgroundDrawable(null);
		ImageManager.Ins().releaseBitmap_EveryThread(
				R.drawable.photo_back_to_main_normal);
		ImageManager.Ins().releaseBitmap_EveryThread(
				R.drawable.photo_back_to_main_pressed);

		ImageView takePhotoBtn = (ImageView) findViewById(R.id.photo_bottom_take_photo);
		takePhotoBtn.setBackgroundDrawable(null);
		ImageManager.Ins().releaseBitmap_EveryThread(
				R.drawable.photo_take_photo_normal);
		ImageManager.Ins().releaseBitmap_EveryThread(
				R.drawable.photo_take_photo_pressed);

		ImageView picturesBtn = (ImageView) findViewById(R.id.photo_bottom_picture);
		picturesBtn.setBackgroundDrawable(null);
		ImageManager.Ins().releaseBitmap_EveryThread(
				R.drawable.photo_pictures_entry);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skins are rebuilt on each resume because onStop releases them. Coming back from
		// PicturesActivity or PhotoEditActivity therefore reloads every image.
		ResumeTopButtons();
		ResumeBottomButtons();
	}

	@Override
	public void onStop() {
		super.onStop();
		// The top buttons are released before the bottom ones, the same order in which onResume
		// creates them.
		ReleaseTopButtons();
		ReleaseBottomButtons();
	}

	private void GallaryOnClick(){
		// The intent carries no extras.
		Intent intent = new Intent(this, PicturesActivity.class);
		startActivity(intent);
	}
	
	
	private void TakePhotoOnClick(){
		// The edit source goes into shared global state before launch, because the intent below
		// carries no extras.
		GlobalStateService.Ins().setEditPhotoFrom(EditPhotoFrom.EDIT_PHOTO_FROM_U3D);
		Intent intent = new Intent(this, PhotoEditActivity.class);
		startActivity(intent);
	}
	
	private void ExitOnClick(){		
		// finish is called first, then the activity leaves the ExitUtil registry. The zero
		// transition after finish suppresses the exit animation.
		this.finish();
		ExitUtil.getInstance().remove(this);
		overridePendingTransition(0, 0);
		
	}
	
}
