/*
 * The sign-in answer: Gson fills the inherited code and message and a data object holding the
 * user's fields, all by field name.
 */
package com.galsatix.oa.mvp.login.response;

import httpClient.ResponseBase;

public class LoginResponse extends ResponseBase {

    /**
     * Gson leaves it null when the JSON has no data field.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The user the sign-in server answers with.
     */
    public static class Data {
        /**
         * Gson matches JSON keys to these names exactly, so a key "sapNo" fills sapNo, and keys
         * that match no field are ignored.
         */
        private String ad;
        private String name;
        private String sapNo;
        private String token;
        private String url;
        private String password;
        private String obj;

        public String getAd() {
            return ad;
        }

        public String getName() {
            return name;
        }

        public String getSapNo() {
            return sapNo;
        }

        public String getToken() {
            return token;
        }

        public String getUrl() {
            return url;
        }

        public String getPassword() {
            return password;
        }

        public String getObj() {
            return obj;
        }
    }
}
