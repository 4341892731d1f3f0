/*
 * Builds the list of title-and-icon entries for the chat panel: the three built-in entries in cap
 * order (picture, take photo, file), then any entries a custom provider supplies. The context and
 * provider are looked up once when the object is created, and getContext fetches the context again
 * if it was null then.
 */
package com.yuntongxun.kitsdk.ui.chatting.view;

import android.content.Context;

import com.yuntongxun.eckitsdk.R;
import com.yuntongxun.kitsdk.core.CCPAppManager;
import com.yuntongxun.kitsdk.core.ECKitCustomProviderManager;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatPlusExtendProvider;
import com.yuntongxun.kitsdk.ui.chatting.model.Capability;

import java.util.ArrayList;
import java.util.List;

public class AppPanelControl{
	
	/**
	 * Fixes the order of built-in entries; each id must be one the private getCapability handles,
	 * otherwise its result stays null and setId throws.
	 */
	public int[] cap = { R.string.app_panel_pic,R.string.app_panel_tackpic,R.string.app_panel_file};
	private Context mContext = CCPAppManager.getContext();
	private ECCustomChatPlusExtendProvider customProvider = ECKitCustomProviderManager.getCustomChatPlusExtendProvider();
	
	public List<Capability> getCapability(){
		List<Capability> capabilities = new ArrayList<Capability>();
		for (int i =0; i < cap.length;i ++){
			
			Capability capability = getCapability(cap[i]);
			// Inserting at size() appends, keeping cap order.
			capabilities.add(capabilities.size(), capability);
			
		}
		
		// append the custom provider's entries after the built-in ones
		if(customProvider != null){
			String[] titleArr = customProvider.getCustomPlusTitleArray(mContext);
			int[] resArr = customProvider.getCustomPlusDrawableArray(mContext);
			// Both arrays must be non-empty, and resArr is read with titleArr's index, so it must
			// be at least as long; e.g. two titles land at positions 3 and 4.
			if(titleArr != null && titleArr.length > 0 && resArr != null && resArr.length > 0){
				for(int i = 0 ; i < titleArr.length ; i++){
					Capability capability = new Capability(titleArr[i],resArr[i]);
					// cap.length + i equals the current size here, so each custom entry is
					// appended after the built-ins.
					capabilities.add(cap.length + i,capability);
				}
			}
		}
		
		return capabilities;
	}
	
	private Capability getCapability(int resid){
		Capability capability = null;
		if (resid == R.string.app_panel_pic){
			capability = new Capability(getContext().getString(R.string.app_panel_pic), R.drawable.ytx_chattingfooter_image_selector);
		}
		if (resid == R.string.app_panel_tackpic){
			capability = new Capability(getContext().getString(R.string.app_panel_tackpic), R.drawable.ytx_chattingfooter_takephoto_selector);
		}
		if (resid == R.string.app_panel_file){
			capability = new Capability(getContext().getString(R.string.app_panel_file), R.drawable.ytx_chattingfooter_file_selector);
		}
		// The id is the title string resource, letting callers tell which built-in entry was
		// chosen.
		capability.setId(resid);
		return capability;
	}
	
	
	private Context getContext(){
		if (mContext == null){ 
			mContext = CCPAppManager.getContext();
		}
		return mContext;
	}
}
