/*
 * Prepares game resources and the 3D scene behind a loading dialog, then stops its polling once
 * the character and pet are set up. Each resume runs TestInitHTTPTask, which does the
 * ResourceManager steps off the UI thread. On success it may post Loading3DScene and then starts a
 * 200 ms timer that runs mProgressTask. Unity messages reach U3DMsgCaller in order: common bundle
 * done, default resources cached, then actor and pet created. Once the pet is created, local pet
 * items are equipped and the actor equip group is stored in mGroup for mProgressTask to poll. The
 * static Scene flags, mGroup and the pet item lists are shared between these callbacks.
 */
package cynedor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import framework.constants.Config;
import framework.net.pet.CMobilePetInfo;
import framework.resource.ResSelector;
import framework.resource.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import cynedor.constants.LoginCode;
import cynedor.constants.enums.UseResourceType;
import cynedor.model.CharInf;
import cynedor.service.Char.CharService;
import cynedor.service.bag.BagService;
import cynedor.service.equip.EquipGroup;
import cynedor.service.equip.EquipService;
import cynedor.service.impl.GlobalStateService;
import cynedor.service.pet.PetService;
import cynedor.u3d.I3DScene;
import cynedor.u3d.ICaller;
import cynedor.u3d.Scene;
import cynedor.ui.component.UIExecuter;
import cynedor.ui.component.UITimer.UITimer;
import cynedor.ui.component.dialog.LoadingDialog;
import cynedor.ui.login.LoadingProgressFragment;
import cynedor.ui.main.MainActivity;

public class TestActivity extends AbstractFragmentActivity
{
	private static final Logger logger = Logger.getLogger("h3d_j_ui");
	private LoadingDialog loadingDialog;
	private Activity testAc;
	/**
	 * Set when the pet-created message arrives; mProgressTask polls it and clears it once the
	 * group reports finished.
	 */
	private EquipGroup mGroup = null;
	/**
	 * Pet appearance ids with no local resource; filled by GenLocalDress_Pet, equipped and then
	 * nulled by DressNetPet.
	 */
	private List<Long> mNetDressPet;
	private List<Long> mLocalDressPet;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(this);
		// onCreate carries on after starting MainActivity and does not finish this activity.
		if (GlobalStateService.Ins().IsNewCreate())
		{
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
	}

	private void ShowStoreFgt()
	{
	}

	private void ShowProgressLoadingFgt(LoadingProgressFragment.LoadingProgressListener listener)
	{
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cancelling here keeps mProgressTask from running after the activity is destroyed.
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Every resume reruns the whole resource and scene setup and shows the loading dialog
		// again.
		testInitU3D();

	}

	@Override
	public void onPause()
	{
		super.onPause();

	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	/**
	 * The only polling timer; TestInitHTTPTask cancels the previous one before it creates a new
	 * one.
	 */
	private UITimer mTimer;

	/**
	 * The message caller is installed before the view is initialised and the common bundle is
	 * loaded, so the bundle-done message is handled.
	 */
	class OnDefaultResCopyed implements Scene.OnDefaultAssetsCopyed
	{

		@Override
		public void TriggerDefaultAssetsCopyed()
		{
			Scene.Ins().SetMsgCaller(new U3DMsgCaller());
			Scene.Ins().InitU3dView_InUI();			
			Scene.Ins().LoadCommomBundle();
		}

	}

	private void testInitU3D()
	{
		this.loadingDialog.show();
		new TestInitHTTPTask().execute(0);
	}
	
	/**
	 * Runs four ResourceManager steps in order, each only if the one before returned true. The
	 * first failure gives RES_DOWNLOAD_ERR and skips the rest. For example, if initResourceIndex
	 * fails, initSharedDataAssetBundle is never called.
	 */
	private LoginCode optimizationInitRecourse()
    {
        ResourceManager resMgr = ResourceManager.getInstance();
        
        LoginCode returnCode;
        if (!resMgr.getResourceVersion())
        {
        	logger.error("can't get res version info");
            returnCode = LoginCode.RES_DOWNLOAD_ERR;
        }
        else if (!resMgr.optimusPrepareResourceConfigs())
        {
        	logger.error("can't prepare res config info");
            returnCode = LoginCode.RES_DOWNLOAD_ERR;
        }
        else if (!resMgr.initResourceIndex())
        {
        	logger.error("can't get res index");
            returnCode = LoginCode.RES_DOWNLOAD_ERR;
        }
        else if (!resMgr.initSharedDataAssetBundle())
        {
        	
            returnCode = LoginCode.RES_DOWNLOAD_ERR;
        }
        else
        {            
            returnCode = LoginCode.OLD_ROLE;                               
        }
        return returnCode;
    }
	
	
/**
 * If an earlier pass already cached the defaults, clears pending dress tasks and caches them again
 * for the current character's and pet's sex. It then resets the flag so the next cache-done
 * message sets it again.
 */
class Loading3DScene implements Runnable
{
	@Override
	public void run()
	{
		if (Scene.sIsU3dCommombundleLoaded && Scene.sIsCacheAllDefResDone)
		{
			CharInf charInf = CharService.Ins().getCharInf();
			CMobilePetInfo petInf = PetService.Ins().getPetInf();

			logger.info("LoadingProgress Msg : Start Cache Res1");

			Scene.Ins().ClearPendingDressTasks();
			Scene.Ins().UnCacheAllDefRes();

			Scene.Ins().CacheDefRes(charInf.Sex_2.IsMale(), false, "");
			Scene.Ins().CacheDefRes(petInf.mPetSex.IsMale(), true, "");

			Scene.sIsCacheAllDefResDone = false;
		}
		 // With 3D on, local init is marked not done until the Unity messages finish; with 3D off
		 // it is marked done at once so mProgressTask can move on.
		 if (Config.IS_USE_3D)
         {
			 Scene.Ins().setLocalInitDone(false);
             Scene.Ins().SetMsgCaller(new U3DMsgCaller());
             Scene.Ins().LoadCommomBundle();
         }
         else
         {
        	 Scene.Ins().setLocalInitDone(true);
         }
		 
	}
}
	/**
	 * Starts the 200 ms mProgressTask timer with no initial delay.
	 */
	public class TestInitU3DTask extends AsyncTask<Integer, Integer, Integer>
	{

		protected Integer doInBackground(Integer... arg0)
		{
			 mTimer = new UITimer(); 
             mTimer.schedule(mProgressTask, 0, 200);
             
			return null;
		}

		protected void onProgressUpdate(Integer... progress)
		{
			Log.e("test task", "" + progress[0]);

		}

		protected void onPostExecute(Integer result)
		{
			loadingDialog.dismiss();
			
			ShowStoreFgt();

		}
	}
	public class TestInitHTTPTask extends AsyncTask<Integer, Integer, Integer>
	{

		protected Integer doInBackground(Integer... arg0)
		{
			LoginCode code = optimizationInitRecourse();
			// Maps OLD_ROLE to 1 and any failure to 0, so onPostExecute can branch on the Integer
			// result.
			return code == LoginCode.OLD_ROLE ? 1 : 0;
			
		}
     
		protected void onPostExecute(Integer result)
		{
			// A null or 0 result means resource setup failed: the dialog closes, and no scene work
			// or timer starts.
			if (result == null || result == 0)
			{
				logger.error("resource init failed");
				loadingDialog.dismiss();
				return;
			}
			Scene.Ins().SetDefaultAssetsCopyedListener(new OnDefaultResCopyed());
			// Equipment data is copied and the scene load is posted only for a logged-in
			// character; the timer below starts either way.
			if (CharService.Ins().IsLogin())
	        {
	            EquipService.Ins().CopyActorDataToItemService();
	            EquipService.Ins().CopyPetDataToItemService();
	            
	            UIExecuter.Ins().PostDelay(100, new Loading3DScene());	          
	            BagService.Ins().PostDyeInf_EveryWhere();

	        }
			
			   // Cancelling the old timer before replacing it keeps two timers from polling at
			   // once.
			   if (mTimer != null)
			   {
				   mTimer.cancel();
			   }
			   mTimer = new UITimer(); 
	             mTimer.schedule(mProgressTask, 0, 200);      
			
		}
		
	}
	/**
	 * Splits the pet's appearance ids, skipping zeros. For example, [5, 0, 9] with only 5 present
	 * locally gives local [5] and net [9]. Both lists are rebuilt on each call.
	 */
	private void GenLocalDress_Pet()
	{
		mNetDressPet = new ArrayList<Long>();
		mLocalDressPet = new ArrayList<Long>();
		CMobilePetInfo petInf = PetService.Ins().getPetInf();
		long id;
		for (int i = 0; i < petInf.mPetAppearanceItems.length; i++)
		{
			id = petInf.mPetAppearanceItems[i];
			if (id != 0)
			{
				if (ResourceManager.getInstance().resourceExist(id))
				{
					mLocalDressPet.add(id);
				}
				else
				{
					mNetDressPet.add(id);
				}
			}
		}
	}
	
	   /**
	    * Runs every 200 ms. When the actor group is finished, it marks local init done and clears
	    * mGroup. On a later tick where the group check is false but local init is done, it equips
	    * the net pet items, resets rotations and camera, stops the timer and closes the dialog.
	    */
	   Runnable mProgressTask = new Runnable()
	   {
		   public void run()
	         {
				if (EquipService.Ins().IsActorGroupFinished(mGroup))
	            {
					logger.info("Load U3D Dress Finished!");

	            	Scene.Ins().setLocalInitDone(true);
	                mGroup = null;
	                Scene.Ins().AutoRandomAction();
	            }
				else
				{
					if(Scene.Ins().IsLocalInitDone())
					{
						DressNetPet();
						Scene.Ins().setLocalInitDone(false);
						Scene.Ins().SetActorRotation("actor1", 0, 0, 0);
						Scene.Ins().SetActorRotation("pet1", 0, 0, 0);
						Scene.Ins().ResetMainCamera(CharService.Ins().getCharInf().Sex_2.IsFemale());
						Scene.Ins().ResumeRandomAction();
						logger.info("Go main");
						if (mTimer != null)
		                {
		                    mTimer.cancel();
		                    mTimer = null;                   
		                }
						
						ShowStoreFgt();
						loadingDialog.dismiss();
						
					}
					
				}
				
	         }
	   };
	   
	   /**
	    * Equips each locally available pet item on "pet1", then drops the list.
	    */
	   private void DressLocalPet()
		{
			// 容错
			if (Scene.Ins() == null)
			{
				return;
			}
			for (Long id : mLocalDressPet)
			{
				EquipPet(id);
			}

			mLocalDressPet = null;
		}

		private void DressNetPet()
		{
			// Copes with a null list, so it works whether or not GenLocalDress_Pet has run.
			if (mNetDressPet != null)
			{
				for (Long id : mNetDressPet)
				{
					EquipPet(id);
				}
			}
			mNetDressPet = null;
		}

		private void EquipPet(long itemID)
		{

			EquipService.Ins().EquipPet("pet1", itemID);

		}

	/**
	 * Handles Unity messages by name; names it does not know are only logged.
	 */
	class U3DMsgCaller implements ICaller
	{
		@Override
		public void UnityMsg(String msg, String param1, String param2)
		{
			logger.info("LoadingProgress Msg : " + msg + " " + param1);

			// Marks the bundle loaded and the cache not done, switches to main scene mode, and
			// caches defaults for the character (false) and the pet (true).
			if (msg.equals("MSG_COMMON_BUNDLE_DONE"))
			{
				Scene.sIsU3dCommombundleLoaded = true;
				Scene.sIsCacheAllDefResDone = false;

				CharInf charInf = CharService.Ins().getCharInf();
				CMobilePetInfo petInf = PetService.Ins().getPetInf();

				Scene.Ins().SetSceneMode(I3DScene.SceneMode.MainScene);

				
				Scene.Ins().UnCacheAllDefRes();

				logger.info("LoadingProgress Msg : Start Cache Res2");
				
				Scene.Ins().CacheDefRes(charInf.Sex_2.IsMale(), false, "");
				Scene.Ins().CacheDefRes(petInf.mPetSex.IsMale(), true, "");

			}
			else if (msg.equals("MSG_CACHE_DEFAULT_RES_DONE"))
			{
				// The flag tells Loading3DScene to cache again on a later pass; actor1 and pet1
				// are removed and recreated for the current sex.
				Scene.sIsCacheAllDefResDone = true;

				CharInf charInf = CharService.Ins().getCharInf();
				CMobilePetInfo petInf = PetService.Ins().getPetInf();

				Scene.Ins().RemoveActorMain("actor1");
				Scene.Ins().RemoveActorMain("pet1");

				Scene.Ins().CreateActorMain("actor1", charInf.Sex_2.IsFemale(), false);
				Scene.Ins().CreateActorMain("pet1", petInf.mPetSex.IsFemale(), true);

			}
			else if (msg.equals("MSG_CREATE_ACTORFORMAIN_DONE"))
			{
				// nothing to do once the main actor is created
			}
			else if (msg.equals("MSG_CREATE_PETFORMAIN_DONE"))
			{
				// With LOD2 resources, the directional light is turned off and the ambient light
				// is set to full white.
				if(ResSelector.Ins().getUseResType()==UseResourceType.LOD2)
	            {
	                Scene.Ins().SetDirLightIntensity(0.0f);
	                Scene.Ins().SetAmbientLightColor(new float[]{1.0f,1.0f,1.0f,1.0f});
	            }
				// Local items are equipped first; the actor equip group started next is what
				// mProgressTask polls to finish loading.
				GenLocalDress_Pet();
				DressLocalPet();
				mGroup = EquipService.Ins().EquipActorAll_ForInit();

			}
		}
	}

}
