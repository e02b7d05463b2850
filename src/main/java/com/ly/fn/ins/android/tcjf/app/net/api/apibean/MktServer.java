/*
 * Holds the connection description for the "mkt-user" server as an eagerly created singleton with
 * fixed name and type strings. toDataItemDetail exports title, class name, env, host and service
 * as separate string entries, and also stores the full object as JSON under its class name. The
 * Parcelable side serialises the six inherited string fields by position.
 */
package com.ly.fn.ins.android.tcjf.app.net.api.apibean;

import android.os.Parcel;
import android.os.Parcelable;

import com.norvovo.jfapplib.app.AppUtils;
import com.norvovo.jfapplib.data.DataItemDetail;
import com.norvovo.jfapplib.misc.JsonUtils;

public class MktServer extends ApiServer implements Parcelable {
    /**
     * Created during class initialisation, so getInstance never returns null and needs no locking.
     */
    private static final MktServer mMktServer = new MktServer();

    private MktServer() {
    }

    public static MktServer getInstance() {
        return mMktServer;
    }

    @Override
    public String serverName() {
        return "mkt-user";
    }

    @Override
    public String serverType() {
        return "50";
    }

    /**
     * Each call builds a fresh DataItemDetail, and env, host and service take the values held at
     * the moment of the call.
     */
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

    protected MktServer(Parcel in) {
        this.scheme = in.readString();
        this.host = in.readString();
        this.path = in.readString();
        this.service = in.readString();
        this.env = in.readString();
        this.type = in.readString();
    }

    public static final Creator<MktServer> CREATOR = new Creator<MktServer>() {
        public MktServer createFromParcel(Parcel source) {
            return new MktServer(source);
        }

        public MktServer[] newArray(int size) {
            return new MktServer[size];
        }
    };
}
