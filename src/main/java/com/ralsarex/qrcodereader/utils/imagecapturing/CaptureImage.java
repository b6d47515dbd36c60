/*
 * Runs a LoadImageTask on a file path, reporting to the listener; the setters forward to the
 * latest task and are ignored before any load.
 */
package com.ralsarex.qrcodereader.utils.imagecapturing;

 public class CaptureImage
 {
	 LoadImageTask mLoadImageTask;
	 public void LoadImageFromPath(String path,CaptureImageListener listener)
	 {
          mLoadImageTask=new LoadImageTask(path, listener);
          mLoadImageTask.execute(); 
	 }
	 public void setRotation(boolean isRotate)
	 {
		 if(mLoadImageTask!=null)
			 mLoadImageTask.setRotation(isRotate);
	 }
	 public void setCompressionRatio(int Ratio)
	 {
		 if(mLoadImageTask!=null)
			 mLoadImageTask.setCompressionRatio(Ratio);
	 } 
 }
