package hk.garlevel.ucall.helper;

import dalvik.system.DexClassLoader;

import hk.garlevel.coocall.UCallApplication;

import java.io.File;
import java.lang.reflect.Method;

public final class PhoneAreaLookup {
	private static Class phoneAreaClass = null;
	private static Method findAreaMethod = null;
	
	public static String lookupArea(String number){
		String area="";
		if(phoneAreaClass!=null&&findAreaMethod!=null){
			try{
				area = (String) findAreaMethod.invoke(phoneAreaClass, number);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// load the lookup class from the downloaded jar on first use; only a jar in the app's own
			// files folder is loaded, where no other app can replace it
			try{
				File file = new File(UCallApplication.instance.getFilesDir(), "DexPhoneArea.jar");
				if(file.exists()){
					DexClassLoader cl = new DexClassLoader(file.toString(), UCallApplication.instance.getFilesDir().getAbsolutePath(), null, ClassLoader.getSystemClassLoader().getParent());
					phoneAreaClass = cl.loadClass("com.hk.phonearea.PhoneArea");
					findAreaMethod = phoneAreaClass.getMethod("findArea", new Class[]{String.class});
					area = (String) findAreaMethod.invoke(phoneAreaClass, number);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return area;
	}
}
