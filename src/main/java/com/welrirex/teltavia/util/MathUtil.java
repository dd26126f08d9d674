package com.welrirex.teltavia.util;

import java.math.BigDecimal;
import java.math.MathContext;

public class MathUtil {

    /**
     * Going through Float.toString uses the short decimal form, so 0.1f + 0.2f is summed as 0.1 +
     * 0.2 = 0.3 exactly. NaN or infinity throws NumberFormatException.
     */
    public static float floatAdd(float  a,float  b) {
        BigDecimal b1 = new BigDecimal(Float.toString(a));
        BigDecimal b2 = new BigDecimal(Float.toString(b));
        return b1.add(b2).floatValue();
    }

    public static float floatDivide(float a, float b) {
        LogUtil.logi("Ferro", "[MathUtil]  floatDivide value1:" + a + ", value2:" + b);
        BigDecimal b1 = new BigDecimal(Float.toString(a));
        BigDecimal b2 = new BigDecimal(Float.toString(b));
        // The quotient is computed to 16 significant digits before narrowing to float, so
        // 10f / 3f gives 3.3333333. A divisor of 0 throws
        // ArithmeticException.
        return b1.divide(b2, MathContext.DECIMAL64).floatValue();
    }

    public static float doubleSubtract(double a,double b) {
        BigDecimal b1 = new BigDecimal(Double.toString(a));
        BigDecimal b2 = new BigDecimal(Double.toString(b));
        // The double difference is narrowed to float on return.
        return b1.subtract(b2).floatValue();
    }
}
