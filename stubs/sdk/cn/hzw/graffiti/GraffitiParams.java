// Stand-in for the Graffiti image editor (cn.hzw.graffiti), which the registry does not serve: it shows the image and returns it unedited.
package cn.hzw.graffiti;

import android.os.Parcel;
import android.os.Parcelable;

/** What the editor is asked to do: the image to open, where to save, the pen size. */
public class GraffitiParams implements Parcelable {
    public String mImagePath;
    public String mSavePath;
    public boolean mSavePathIsDir;
    public String mEraserPath;
    public boolean mEraserImageIsResizeable = true;
    public boolean mIsDrawableOutside;
    public long mChangePanelVisibilityDelay = 800;
    public float mAmplifierScale = 2.5f;
    public boolean mIsFullScreen;
    public float mPaintSize = -1;

    public GraffitiParams() {
    }

    protected GraffitiParams(Parcel in) {
        mImagePath = in.readString();
        mSavePath = in.readString();
        mSavePathIsDir = in.readInt() == 1;
        mEraserPath = in.readString();
        mEraserImageIsResizeable = in.readInt() == 1;
        mIsDrawableOutside = in.readInt() == 1;
        mChangePanelVisibilityDelay = in.readLong();
        mAmplifierScale = in.readFloat();
        mIsFullScreen = in.readInt() == 1;
        mPaintSize = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mImagePath);
        dest.writeString(mSavePath);
        dest.writeInt(mSavePathIsDir ? 1 : 0);
        dest.writeString(mEraserPath);
        dest.writeInt(mEraserImageIsResizeable ? 1 : 0);
        dest.writeInt(mIsDrawableOutside ? 1 : 0);
        dest.writeLong(mChangePanelVisibilityDelay);
        dest.writeFloat(mAmplifierScale);
        dest.writeInt(mIsFullScreen ? 1 : 0);
        dest.writeFloat(mPaintSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GraffitiParams> CREATOR = new Creator<GraffitiParams>() {
        @Override
        public GraffitiParams createFromParcel(Parcel in) {
            return new GraffitiParams(in);
        }

        @Override
        public GraffitiParams[] newArray(int size) {
            return new GraffitiParams[size];
        }
    };
}
