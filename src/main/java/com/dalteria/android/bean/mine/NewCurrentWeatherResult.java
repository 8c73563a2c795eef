package com.dalteria.android.bean.mine;

/**
 * 天气：Code 为 0 时 Data 有效
 */
public class NewCurrentWeatherResult {
    private int Code;
    private String Message;
    private Data Data;

    public static class Data {
        private String Type;
        private String TempLow;
        private String TempHigh;

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            this.Type = type;
        }

        public String getTempLow() {
            return TempLow;
        }

        public void setTempLow(String tempLow) {
            this.TempLow = tempLow;
        }

        public String getTempHigh() {
            return TempHigh;
        }

        public void setTempHigh(String tempHigh) {
            this.TempHigh = tempHigh;
        }
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        this.Data = data;
    }
}
