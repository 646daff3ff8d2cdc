/*
 * Carries a text file's path and name, plus an optional matching image, between components through
 * a Parcel.
 */
package app.pdftext.files;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A page's text file and, when there is one, the page image with the same base name.
 */
public class FilePair implements Parcelable {
    public String txtPath;
    public String txtName;
    public String imagePath;
    public String imageName;

    public FilePair() {
    }

    /**
     * The fields are read back in the order writeToParcel wrote them; changing one order without
     * the other mixes up the fields. A null image path comes back as null.
     */
    protected FilePair(Parcel in) {
        txtPath = in.readString();
        txtName = in.readString();
        imagePath = in.readString();
        imageName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(txtPath);
        dest.writeString(txtName);
        dest.writeString(imagePath);
        dest.writeString(imageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single FilePair objects and arrays of
     * them from a Parcel.
     */
    public static final Creator<FilePair> CREATOR = new Creator<FilePair>() {
        @Override
        public FilePair createFromParcel(Parcel in) {
            return new FilePair(in);
        }

        @Override
        public FilePair[] newArray(int size) {
            return new FilePair[size];
        }
    };
}
