/*
 * Small formatting helpers: amounts in cents become yuan strings, a stored token and a user id
 * become a Base64 authorization value, star ratings above 5 are halved to a five-point scale, and
 * weather codes map to drawable ids.
 */
package com.branevo.auntsay.utils;

import android.content.Context;
import android.util.Base64;

import com.branevo.auntsay.R;
import com.branevo.auntsay.enums.TypesEnum;
import com.branevo.auntsay.model.PreferenceModel;

import java.math.BigDecimal;

public class Utils {



    /**
     * The amount is in cents, shown as yuan with two decimals. For example, 1999 gives "¥19.99".
     */
    public static String getPrice(int p) {
        // Integer division gives the yuan, and the remainder gives the cents, padded to two
        // digits, so 1905 reads "¥19.05".
        return "¥" + p / 100 + "." + String.format("%02d", p % 100);
    }

    public static String getAuthorization(Context context, String userId) {
        PreferenceModel preferenceModel = PreferenceModel.instance(context);
        // The token is read from stored preferences with an empty default; "token:userId" is then
        // Base64 encoded with DEFAULT flags, which add a trailing newline to the output.
        String myToken = (String) preferenceModel.getSystemProperties(
                "token", "", TypesEnum.STRING);
        return new String(Base64.encode(
                new String(myToken + ":" + userId).getBytes(), Base64.DEFAULT));
    }

    public static String getAverageStar(float averageStar) {
        if (averageStar > 5.0f) {
            BigDecimal b = new BigDecimal(averageStar);
            double f1 = b.setScale(1, BigDecimal.ROUND_HALF_EVEN).doubleValue();
            // A rating above 5 is treated as a ten-point score and halved: 9.0 gives 4.5, printed
            // with one decimal through %.1f in the default locale.
            f1 = Double.parseDouble((averageStar / 2.0f) + "");
            return String.format("%.1f", f1);
        } else {
            // Ratings of 5 or less go through float-to-string with no rounding, so 4.0f gives
            // "4.0" and 4.25f gives "4.25".
            return averageStar + "";
        }
    }
    /**
     * 根据weatherCode设置天气图片
     */
    public static int getWeaBitmap(int weatherCode) {
        // Any code outside the listed ranges, such as 105 or 214, keeps the weather_999 image.
        int image_res = R.mipmap.weather_999;
        if (weatherCode == 100) {
            image_res = R.mipmap.weather_100;
        } else if (weatherCode > 100 && weatherCode < 104) {
            image_res = R.mipmap.weather_101to103;
        } else if (weatherCode == 104) {
            image_res = R.mipmap.weather_104;
        } else if (weatherCode >= 200 && weatherCode <= 213) {
            image_res = R.mipmap.weather_200to213;
        } else if (weatherCode >= 300 && weatherCode <= 304) {
            image_res = R.mipmap.weather_300to304;
        } else if (weatherCode >= 305 && weatherCode <= 313) {
            image_res = R.mipmap.weather_305to313;
        } else if (weatherCode >= 400 && weatherCode <= 405) {
            image_res = R.mipmap.weather_400to405;
        } else if (weatherCode >= 406 && weatherCode <= 407) {
            image_res = R.mipmap.weather_406to407;
        } else if (weatherCode >= 500 && weatherCode <= 502) {
            image_res = R.mipmap.weather_500to502;
        } else if (weatherCode >= 503 && weatherCode <= 508) {
            image_res = R.mipmap.weather_503to508;
        }
        return image_res;
    }
}
