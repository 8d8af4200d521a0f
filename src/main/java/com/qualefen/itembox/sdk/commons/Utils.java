package com.qualefen.itembox.sdk.commons;

/**
 * Utils class.
 */
public class Utils {

    /**
     * check is empty or not.
     * @param str string.
     * @return is empty
     */
    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * check is not empty or not.
     * @param str string.
     * @return is not empty
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * get Url Param Value
     * @param url url
     * @param paramName param name
     * @return errCd
     */
    public static String getUrlParamValue(String url, String paramName) {
        // url must not be null. Only the text between the first and second '?' is scanned. The
        // result is "" when there is no query or no match.
        String[] strQuery = url.split("\\?");

        String errCd = "";

        if (strQuery.length > 1) {

            // query string resolution
            String[] strAry = strQuery[1].split("&");

            //Parameter parsing by "&" And "="
            // in order to get the error code, check whether the value
            for (String aStrAry : strAry) {
                String[] strKeyVal = aStrAry.split("=");
                // paramName
                String param = strKeyVal[0];
                // errCd; "" for an item with no value, such as "x" or "x="
                String value = strKeyVal.length > 1 ? strKeyVal[1] : "";
                if (param.equals(paramName)) {
                    errCd = value;
                    // The first matching pair wins and later duplicates are ignored.
                    break;
                }
            }
            return errCd;
        } else {
            return errCd;
        }
    }
}
