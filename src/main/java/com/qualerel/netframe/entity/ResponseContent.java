/*
 * Holds the gateway header and the typed body produced by ResponseContainer.fromJson. Header is a
 * plain bean filled by JSON binding, and its toString prints it back as JSON.
 */
package com.qualerel.netframe.entity;

import com.qualerel.lib.core.encode.json.JsonParser;

/**
 * 网关返回的内容：header + body
 */
public class ResponseContent<T> {
    /**
     * Null when the response JSON has no "header" key.
     */
    private Header header;
    /**
     * Null when no body class was given or the body is absent or JSON null.
     */
    private T body;

    public ResponseContent(Header header, T body) {
        this.header = header;
        this.body = body;
    }

    public Header getHeader() {
        return header;
    }

    public T getBody() {
        return body;
    }

    /**
     * 响应头：rspType "0" 且 rspCode "0000" 为业务成功
     */
    public static class Header {
        private String rspType;
        private String rspCode;
        private String rspDesc;
        private String rspTime;

        /**
         * The no-arg constructor lets the JSON binder create an instance before filling its
         * fields.
         */
        public Header() {
        }

        public String getRspType() {
            return rspType;
        }

        public void setRspType(String rspType) {
            this.rspType = rspType;
        }

        public String getRspCode() {
            return rspCode;
        }

        public void setRspCode(String rspCode) {
            this.rspCode = rspCode;
        }

        public String getRspDesc() {
            return rspDesc;
        }

        public void setRspDesc(String rspDesc) {
            this.rspDesc = rspDesc;
        }

        /**
         * rspTime has no setter; only JSON binding fills it.
         */
        public String getRspTime() {
            return rspTime;
        }

        /**
         * JSON形式，如 {"rspType":"0","rspCode":"0000",...}
         */
        @Override
        public String toString() {
            // Serializes this header alone through the shared JsonParser, so the output follows
            // that parser's rules for null fields.
            return JsonParser.getInstance().toJson(this);
        }
    }
}
