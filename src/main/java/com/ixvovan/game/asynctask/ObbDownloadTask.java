/*
 * Downloads the OBB data file on whatever thread runs it, writing it to a save path on external
 * storage and reporting state to a Handler. run builds the URL from the server address and a
 * string resource, then calls downLoadObbFile. That method sends a Message with what set to 0
 * before copying, 1 every 1024 reads, 2 at end of stream and -1 on failures inside the copy. Each
 * Message carries a DownloadProgressInfo under the key "MyObject", built by notifyUpdateBytes. Its
 * speed and remaining time depend on the previous message sent by this same instance.
 */
package com.ixvovan.game.asynctask;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.hyron.game.common.Const;
import com.ixvovan.game.bean.DownloadProgressInfo;
import com.ixvovan.game.util.ObbDataDownloadUtil;
import com.ixvovan.game.util.SystemUtils;
import com.beldatec.mi.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ObbDownloadTask implements Runnable {
		
	private Context context;
	/**
	 * Total length from the server, used by notifyUpdateBytes for the remaining-time estimate.
	 */
	private int mTotalLength;
    /**
     * Uptime and byte count of the last sample; a zero time means no sample has been taken yet.
     */
    private long mMillisecondsAtSample;
    private long mBytesAtSample;
    /**
     * Bytes per millisecond over the latest interval only, not a running average.
     */
    private double mAverageDownloadSpeed;
    private long timeRemaining;
    private Handler handler;
    
		
	public ObbDownloadTask(Context c,Handler h) {
		context = c;
		handler = h;
	}

	@Override
    public void run() {
		try {
			Log.i(ObbDataDownloadUtil.class.getName(), "downloadthread start");
            String downLoadURL = Const.SERVER_ADDRESS +  context.getString(R.string.obbDataURL);
            downLoadObbFile(this.context,downLoadURL,handler);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(ObbDataDownloadUtil.class.getName(), "downloadthread error");
        }
    }
	
    public  void downLoadObbFile(Context context,String url,Handler handler){
        InputStream is = null;
        FileOutputStream fos = null;
        // Runs before the try, so a failure here reaches run's catch and sends no -1 message.
        ObbDataDownloadUtil.createFolderOnSDCard(SystemUtils.getSaveFilePath(context));
        int readCount = 0;
        int downLoadFileSize = 0;
        try {
            URL myURL = new URL(url);
            URLConnection conn = myURL.openConnection();
            conn.connect();
            is = conn.getInputStream();
            int fileSize = conn.getContentLength();
            mTotalLength = fileSize;
            // An unknown (-1) or zero length aborts before the output file is opened, and the
            // catch then sends -1.
            if (fileSize <= 0)
                throw new RuntimeException("无法获知文件大小 ");
            if (is == null)
                throw new RuntimeException("stream is null");
            fos = new FileOutputStream(SystemUtils.generateSaveFileName(context));
            byte[] buf = new byte[1024];
            // The first message reports zero bytes and sets the first sample, so its time
            // remaining is -1.
            sendMsg(context,0,handler,downLoadFileSize);
            while (true) {
            	readCount ++;
                int numread = is.read(buf);
                if (numread == -1) {
                    // End of stream counts as completion without a comparison against the expected
                    // length.
                    sendMsg(context, 2, handler, downLoadFileSize);
                    break ;//下载完成(也可以通过字节长度来判断)
                }else {
                    fos.write(buf, 0, numread);

                    downLoadFileSize = downLoadFileSize + numread;
                }
                // With full 1024-byte reads this is one message per MiB, but a read may return
                // fewer bytes.
                if(readCount % 1024 == 0){
                	sendMsg(context, 1, handler, downLoadFileSize);
                }
            }
        }catch (Exception ex){
            Log.e("tag", "error: " + ex.getMessage(), ex);
            sendMsg(context,-1,handler,downLoadFileSize);
        }
        finally {
            try {
                if (fos != null) fos.close();
                if (is != null) is.close();
            } catch (IOException e) {
                Log.e("tag", "error: " + e.getMessage(), e);
            }
        }
    }

    /**
     * 向Handler发消息
     * @param flag 0:开始 1:进度更新 2:完成 -1:出错
     * @param handler
     */
    private void sendMsg(Context context,int flag,Handler handler,int downLoadFileSize) {
        // A fresh Message is built on each call, and the Handler's looper decides which thread
        // handles it.
        Message msg = new Message();
        msg.what = flag;
        Bundle b = new Bundle();

        b.putParcelable("MyObject",notifyUpdateBytes(context,downLoadFileSize));
        msg.setData(b);
        handler.sendMessage(msg);
    }

    /**
     * 根据已下载字节数计算下载进度信息
     * @param totalBytesSoFar
     */
    private DownloadProgressInfo notifyUpdateBytes(Context context, long totalBytesSoFar) {
        // The uptime clock is used so that wall-clock changes do not skew the interval.
        long currentTime = SystemClock.uptimeMillis();
        if (0 != mMillisecondsAtSample) {
            long timePassed = currentTime - mMillisecondsAtSample;
            long bytesInSample = totalBytesSoFar - mBytesAtSample;
            // Two samples in the same millisecond would divide by zero, so one millisecond is used
            // instead.
            if (timePassed == 0) {
                timePassed = 1;
            }
            double currentSpeedSample = (float)bytesInSample / (float)timePassed ;
            mAverageDownloadSpeed = currentSpeedSample;
            // For example, 1,048,576 bytes in 500 ms gives 2097.152 bytes/ms, and with 9,437,184
            // bytes left that is 4500 ms. If no bytes arrived, the division gives Infinity and the
            // cast yields Long.MAX_VALUE.
            timeRemaining =  (long) ((mTotalLength - totalBytesSoFar) / mAverageDownloadSpeed);
        } else {
            // First update just wait for the next one to get the speed
            timeRemaining = -1;
        }
        // Stored after the computation so the next call measures from this one.
        mMillisecondsAtSample = currentTime;
        mBytesAtSample = totalBytesSoFar;
        return new DownloadProgressInfo(mTotalLength,totalBytesSoFar,timeRemaining,mAverageDownloadSpeed) ;
    }
}
