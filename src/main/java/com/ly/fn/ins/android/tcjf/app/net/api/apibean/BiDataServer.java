/*
 * Describes the "data-live-collect" server as one eagerly built instance handed out by
 * getInstance, with serverName and serverType returning fixed strings. The address fields it reads
 * and writes (scheme, host, path, service, env, type) come from ApiServer. toDataItemDetail
 * flattens those values, plus a JSON dump of the whole object, into string entries. The Parcelable
 * members write and read the six fields as strings in one fixed order.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.apibean;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.misc.JsonUtils;

public class BiDataServer extends ApiServer implements Parcelable {
    private static final BiDataServer mBiDataServer = new BiDataServer();
    private BiDataServer() {
    }

    public static BiDataServer getInstance() {
        return mBiDataServer;
    }
    @Override
    public String serverName() {
        return "data-live-collect";
    }

    @Override
    public String serverType() {
        return "52";
    }

    public DataItemDetail toDataItemDetail() {
        DataItemDetail dataItemDetail = new DataItemDetail();
        dataItemDetail.setStringValue("title", serverName());
        dataItemDetail.setStringValue("classtype", AppUtils.getSimpleClassName(this));
        dataItemDetail.setStringValue("apienv", this.env);
        dataItemDetail.setStringValue("apihost", this.host);
        dataItemDetail.setStringValue("service", this.service);
        // The last entry is keyed by the simple class name, so for this class the key and the
        // "classtype" value are the same string.
        dataItemDetail.setStringValue(AppUtils.getSimpleClassName(this), JsonUtils.toJson(this));
        return dataItemDetail;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly, because Parcel strings are read
     * back by position.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.scheme);
        dest.writeString(this.host);
        dest.writeString(this.path);
        dest.writeString(this.service);
        dest.writeString(this.env);
        dest.writeString(this.type);
    }

    protected BiDataServer(Parcel in) {
        this.scheme = in.readString();
        this.host = in.readString();
        this.path = in.readString();
        this.service = in.readString();
        this.env = in.readString();
        this.type = in.readString();
    }

    public static final Creator<BiDataServer> CREATOR = new Creator<BiDataServer>() {
        public BiDataServer createFromParcel(Parcel source) {
            return new BiDataServer(source);
        }

        public BiDataServer[] newArray(int size) {
            return new BiDataServer[size];
        }
    };
}
