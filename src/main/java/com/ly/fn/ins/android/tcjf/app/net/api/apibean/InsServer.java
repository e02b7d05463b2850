/*
 * Describes the "ins" server as a single instance, created at class load and returned by every
 * getInstance call, with serverName and serverType giving constant strings. toDataItemDetail
 * copies its inherited ApiServer fields into a DataItemDetail. It is Parcelable, writing six
 * strings and reading them back in the same order.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.apibean;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.misc.JsonUtils;

public class InsServer extends ApiServer implements Parcelable {
    private static final InsServer mInsServer = new InsServer();

    private InsServer() {
    }

    public static InsServer getInstance() {
        return mInsServer;
    }

    @Override
    public String serverName() {
        return "ins";
    }

    @Override
    public String serverType() {
        return "51";
    }

    public DataItemDetail toDataItemDetail() {
        DataItemDetail dataItemDetail = new DataItemDetail();
        dataItemDetail.setStringValue("title", serverName());
        dataItemDetail.setStringValue("classtype", AppUtils.getSimpleClassName(this));
        dataItemDetail.setStringValue("apienv", this.env);
        dataItemDetail.setStringValue("apihost", this.host);
        dataItemDetail.setStringValue("service", this.service);
        dataItemDetail.setStringValue(AppUtils.getSimpleClassName(this), JsonUtils.toJson(this));
        return dataItemDetail;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.scheme);
        dest.writeString(this.host);
        dest.writeString(this.path);
        dest.writeString(this.service);
        dest.writeString(this.env);
        dest.writeString(this.type);
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping two lines would silently put, for
     * example, the host value into path.
     */
    protected InsServer(Parcel in) {
        this.scheme = in.readString();
        this.host = in.readString();
        this.path = in.readString();
        this.service = in.readString();
        this.env = in.readString();
        this.type = in.readString();
    }

    /**
     * createFromParcel always builds a new object, so an unparcelled InsServer is not the
     * getInstance instance and an identity check against it is false.
     */
    public static final Creator<InsServer> CREATOR = new Creator<InsServer>() {
        public InsServer createFromParcel(Parcel source) {
            return new InsServer(source);
        }

        public InsServer[] newArray(int size) {
            return new InsServer[size];
        }
    };
}
