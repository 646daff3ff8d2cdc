/*
 * Moves a file's name and path between components through a Parcel.
 */
package app.prisario;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file or folder found on storage: its name and absolute path.
 */
public class ScannedFileInfo implements Parcelable {
    public String name;
    public String path;

    public ScannedFileInfo() {
    }

    /**
     * Reads name, then path, in the order writeToParcel wrote them; a null field comes back as
     * null.
     */
    protected ScannedFileInfo(Parcel in) {
        name = in.readString();
        path = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this to rebuild single objects and arrays of them.
     */
    public static final Creator<ScannedFileInfo> CREATOR = new Creator<ScannedFileInfo>() {
        @Override
        public ScannedFileInfo createFromParcel(Parcel in) {
            return new ScannedFileInfo(in);
        }

        @Override
        public ScannedFileInfo[] newArray(int size) {
            return new ScannedFileInfo[size];
        }
    };
}
