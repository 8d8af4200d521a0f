/*
 * Decides whether the obb data must be downloaded and manages its folder on external storage.
 * startDownloadServiceIfRequired first needs a connection. It then asks SystemUtils whether the
 * stored marker matches the server's obb version. If it matches, the first file in the package's
 * obb folder is renamed whenever its name differs from the current version's expected name.
 * obbDataDownload runs the download on a new thread given the caller's handler, and the folder
 * helpers empty directories recursively.
 */
package com.ixvovan.game.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.ixvovan.game.asynctask.ObbDownloadTask;

import java.io.File;
import java.io.IOException;

public class ObbDataDownloadUtil {
	/**
	 * 检查服务器和本地数据是否一致
	 * @param ctx
	 * @return
	 * @throws PackageManager.NameNotFoundException
	 * @throws IOException
	 */
	public static int startDownloadServiceIfRequired(Context ctx) throws PackageManager.NameNotFoundException, IOException {
	    // Offline returns NO_DOWNLOAD_REQUIRED after a toast, the same value as up-to-date data.
	    // LVL_CHECK_REQUIRED is never returned here. checkObbflg makes a network request on the
	    // calling thread.
	    int returnValue = Constants.NO_DOWNLOAD_REQUIRED;
	    if(!SystemUtils.isOnline(ctx)){
	    	Toast.makeText(ctx, "当前没有上网哦", Toast.LENGTH_SHORT).show();
	    }else{
	    	//obb文件不正确则返回flg重新下载obb文件
		    if (!SystemUtils.checkObbflg(ctx)) {
		    	// The marker is missing, differs from the server's obb version, or the server gave
		    	// no answer, so the data is fetched again.
		    	returnValue = Constants.DOWNLOAD_REQUIRED;
		    	Log.i(ObbDataDownloadUtil.class.getName(), "需要下载obb文件咯");
		    }else{
		    	//如果文件正确，则检查本地文件名称和当前版本obb文件名称是否一致
		    	//如果不一致，直接修改文件名
		    	String obbName = SystemUtils.generateSaveFileName(ctx);
		    	// Both are full paths: getFileName returns the folder plus its first listed file.
		    	// For example, main.11.<pkg>.obb is compared against the expected
		    	// main.12.<pkg>.obb after the app moves to versionCode 12.
		    	String locobbname = ObbDataDownloadUtil.getFileName(SystemUtils.getSaveFilePath(ctx));
		    	System.out.println("obbName is "+ obbName);
		    	System.out.println("locobbname is "+ locobbname);
		    	// the data folder is gone or empty (removed, or storage unavailable): download again
		    	if(locobbname.length() == 0){
		    		returnValue = Constants.DOWNLOAD_REQUIRED;
		    	}else if(!locobbname.equals(obbName)){
		    		System.out.println("本地obb需要rename:"+obbName);
			    	// Only the first listed entry is renamed, so the folder is expected to hold
			    	// just the obb file.
			    	ObbDataDownloadUtil.renameFileName(SystemUtils.getSaveFilePath(ctx),obbName);
		    	}
		    }
	    }
	    return returnValue;
	}
	public static Thread obbDataDownload(final Context ctx,final Handler ani_activity_Handler){
		Thread thread = null;
		try{
			// Returns the started thread, or null if creating or starting it threw.
			thread = new Thread(new ObbDownloadTask(ctx,ani_activity_Handler));
			thread.start();
		}catch(Exception e){
			e.printStackTrace();
			Log.i(ObbDataDownloadUtil.class.getName(), "obbDataDownload Exception");
			thread = null;
		}finally{
			Log.i(ObbDataDownloadUtil.class.getName(), "obbDataDownload end");
		}
		return thread;
		
	}
	
	/**
	 * An existing path is emptied recursively and deleted, then recreated, leaving an empty
	 * folder; the results of delete and mkdirs are not checked.
	 */
	public static void createFolderOnSDCard(String Path) {  
	       
	       File tPath=new File(Path); 
	       if (tPath.exists()) { 
	    	   Log.i("ObbDataDownloadUtil", "createFolderOnSDCard() delete old files ");
	   	       deleteAllFiles(tPath);
	   	       tPath.delete();
	       }
	       
	        if (!tPath.exists()) {  
	            Log.i("ObbDataDownloadUtil", "createFolderOnSDCard() create new folder ");
	            tPath.mkdirs(); 
	        } 
	 }
	/**
	 * Depth-first: a directory's contents go before the directory, because File.delete fails on a
	 * non-empty directory. For a plain file, listFiles gives null, so the recursive call returns
	 * at once.
	 */
	public static void deleteAllFiles(File root) {
	        File files[] = root.listFiles();  
	        if (files!=null)  
	            for (File f : files) {  
	                 if (f.isDirectory()) { 
	                     deleteAllFiles(f);  
	                    try {  
	                        f.delete();  
	                    } catch (Exception e) {}  
	                 } else {  
	                     if (f.exists()) { 
	                         deleteAllFiles(f);  
	                        try {  
	                            f.delete();  
	                        } catch (Exception e) {}  
	                     }  
	                 }  
	             }  
	     }  
	 /**
	  * @return filename
	  * 获取obb文件名称 
	  */
	public static String getFileName(String Path) {
		 // Empty string when the folder is missing, unreadable or empty; otherwise the first
		 // entry, and File.listFiles guarantees no order.
		 File tPath=new File(Path);
		 File[] files = tPath.listFiles();
		 return files != null && files.length != 0 ? Path+File.separator+files[0].getName() : "";
	}
	 /**
	  * 修改File名称方法
	  */
	 public static void renameFileName(String Path,String obbname) { 
		 File tPath=new File(Path); 
	     // obbname must be a full target path such as generateSaveFileName returns; the boolean
	     // result of renameTo is ignored.
	     File[] files = tPath.listFiles();
	     if(files.length != 0){
	    	 files[0].renameTo(new File(obbname));
	     }
	 }
}
