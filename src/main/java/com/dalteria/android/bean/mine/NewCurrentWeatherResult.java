/*
 * Weather response whose payload is a single Data holding a weather type and the low and high
 * temperatures.
 */
package com.dalteria.android.bean.mine;

import com.dalteria.android.bean.BaseDataResult;

/**
 * 天气：Code 为 0 时 Data 有效
 */
public class NewCurrentWeatherResult extends BaseDataResult<NewCurrentWeatherResult.Data> {

    public static class Data {
        private String Type;
        /**
         * The temperatures are Strings, so parse them before comparing; as text,
         * "9".compareTo("10") is positive, which orders 9 above 10.
         */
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

}
