// Part of the stand-in for the app's backend: the fee and compensation calculators. Placeholder with the agreed
// signatures until the calculators' own file is merged; each refuses.
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

public class Calculators {
    public Calculators(JsonObject data) {
    }

    public Object legalFee(Map<String, String> p) {
        throw new IllegalArgumentException("未实现");
    }

    public Object lawyerFee(Map<String, String> p) {
        throw new IllegalArgumentException("未实现");
    }

    public Object personalInjuryFee(Map<String, String> p) {
        throw new IllegalArgumentException("未实现");
    }

    public Object injuryFee1(Map<String, String> p) {
        throw new IllegalArgumentException("未实现");
    }

    public Object injuryFee2(Map<String, String> p) {
        throw new IllegalArgumentException("未实现");
    }

    public Object injuryFee3(Map<String, String> p) {
        throw new IllegalArgumentException("未实现");
    }

    public Object injuryFee4(Map<String, String> p) {
        throw new IllegalArgumentException("未实现");
    }
}
