package com.ixvovan.game.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Progress of the OBB download, handed from ObbDownloadTask to the download screen.
 */
public class DownloadProgressInfo implements Parcelable {

	/** Bytes in all. */
	public long mOverallTotal;
	/** Bytes received so far. */
	public long mOverallProgress;
	/** Estimated time left in ms; -1 when not known yet. */
	public long mTimeRemaining;
	/** Download speed in bytes per ms. */
	public double mCurrentSpeed;

	public DownloadProgressInfo(long overallTotal, long overallProgress, long timeRemaining, double currentSpeed) {
		mOverallTotal = overallTotal;
		mOverallProgress = overallProgress;
		mTimeRemaining = timeRemaining;
		mCurrentSpeed = currentSpeed;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeLong(mOverallTotal);
		p.writeLong(mOverallProgress);
		p.writeLong(mTimeRemaining);
		p.writeDouble(mCurrentSpeed);
	}

	public static final Parcelable.Creator<DownloadProgressInfo> CREATOR = new Parcelable.Creator<DownloadProgressInfo>() {
		@Override
		public DownloadProgressInfo createFromParcel(Parcel p) {
			return new DownloadProgressInfo(p.readLong(), p.readLong(), p.readLong(), p.readDouble());
		}

		@Override
		public DownloadProgressInfo[] newArray(int size) {
			return new DownloadProgressInfo[size];
		}
	};
}
