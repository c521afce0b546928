/*
 * Part of the stand-in for the app's backend (the real one can't be had): the calculators behind
 * countLegalFee, countLawyerFee, countPersonalInjuryFee and countPersonalInjuryFee1..4. Each method
 * takes the request's parameters and returns the reply's data object (field names as the app's beans
 * read them, values as strings, money with two decimals, amounts the user typed carried as typed), or
 * throws IllegalArgumentException with the message the app shows. The figures come from data.json:
 * "legal_fee", "lawyer_fee", "regions" (by area_id) and "injury".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Calculators {
    private static final String NUMBER = "\\d+(\\.\\d+)?";

    private final JsonObject legal;
    private final JsonObject lawyer;
    private final JsonObject regions;
    private final JsonObject injury;

    public Calculators(JsonObject data) {
        legal = data.getAsJsonObject("legal_fee");
        lawyer = data.getAsJsonObject("lawyer_fee");
        regions = data.getAsJsonObject("regions");
        injury = data.getAsJsonObject("injury");
    }

    // 诉讼费: type 1 财产 2 离婚 3 人身侵权 4 其他非财产 5 知识产权; only type 1 needs an amount
    public Object legalFee(Map<String, String> p) {
        String type = text(p, "type");
        if (!legal.has(type)) throw bad("请选择案件类型");
        double amount = amount(p, "price", "金额", type.equals("1"));
        JsonObject schedule = legal.getAsJsonObject(type.equals("5") && amount > 0 ? "1" : type);
        return Map.of("fee", scheduled(schedule, amount));
    }

    // 律师费: type 1 民事 2 刑事 3 行政
    public Object lawyerFee(Map<String, String> p) {
        String type = text(p, "type");
        if (!lawyer.has(type)) throw bad("请选择案件类型");
        return Map.of("fee", scheduled(lawyer.getAsJsonObject(type), amount(p, "price", "金额", true)));
    }

    // Old screen. type 2: 伤残补助金 (one_fee) and monthly 伤残津贴 (month_fee) from grade and wage.
    // type 1 工伤致残 / 3 交通人身损害 / 4 死亡; gz is not counted (the screen fills it from qt).
    public Object personalInjuryFee(Map<String, String> p) {
        if ("2".equals(p.get("type"))) {
            int g = grade(p, true);
            double wage = amount(p, "gz", "工资", true);
            Reply r = new Reply();
            r.add("one_fee", wage * at("work_grade_months", g));
            r.add("month_fee", wage * at("work_allowance_ratio", g));
            return r.map;
        }
        String type = text(p, "type");
        if (!type.matches("[134]")) throw bad("请选择事故类型");
        JsonObject region = region(p);
        String hukou = hukou(p);
        double age = age(p, "age");
        boolean death = type.equals("4");
        double coef = death ? 1 : at("grade_coef", grade(p, true));
        Reply r = new Reply();
        r.add("canji_fee", num(region, hukou + "_income") * years(age) * coef);
        r.add("fuyang_fee", living(p, num(region, hukou + "_consumption")) * coef);
        if (death) r.count(num(region, "month_wage") * num(injury, "funeral_months"));
        String[][] given = {{"yl", "医疗费"}, {"wg", "误工费"}, {"hl", "护理费"}, {"jt", "交通费"},
                {"hs", "伙食费"}, {"yy", "营养费"}, {"qj", "器具费"}, {"qt", "其他费用"}};
        for (String[] g : given) r.count(amount(p, g[0], g[1], false));
        return r.total();
    }

    // 工伤致残
    public Object injuryFee1(Map<String, String> p) {
        JsonObject region = region(p);
        int g = grade(p, true);
        double wage = amount(p, "ygz", "月工资", true);
        double days = amount(p, "zyday", "住院天数", false);
        Reply r = new Reply();
        r.carry("yl_fee", p, "yl", "医疗费");
        r.carry("hxkf_fee", p, "hxkff", "后续康复费");
        r.add("hsbz_fee", num(region, "meal_per_day") * days);
        r.add("zyhl_fee", num(region, "nursing_per_day") * days);
        r.add("yy_fee", num(region, "nutrition_per_day") * days);
        r.carry("scczqj_fee", p, "qjf", "辅助器具费");
        r.add("tglxgz", wage * amount(p, "lx", "停工留薪期", false));
        r.add("gsscpc_fee", wage * at("work_grade_months", g));
        // 生活护理费 for a year, a share of the area's average wage by grade
        r.add("hl_fee", num(region, "month_wage") * at("work_care_ratio", g) * 12);
        return r.total();
    }

    // 工伤致死
    public Object injuryFee2(Map<String, String> p) {
        JsonObject region = region(p);
        double wage = amount(p, "ygz", "月工资", true);
        double days = amount(p, "zyday", "住院天数", false);
        Reply r = new Reply();
        r.carry("yl_fee", p, "yl", "医疗费");
        r.add("hsbz_fee", num(region, "meal_per_day") * days);
        r.add("zyhl_fee", num(region, "nursing_per_day") * days);
        r.add("yy_fee", num(region, "nutrition_per_day") * days);
        r.add("ycxgwbzj", num(injury, "national_urban_income") * num(injury, "work_death_years"));
        r.add("szbzj", num(region, "month_wage") * num(injury, "funeral_months"));
        // 供养亲属抚恤金 for a year: the first adult dependant counts as the spouse, the others as other
        // relatives; together no more than the wage
        double spouse = 0, others = 0;
        boolean spouseFound = false;
        for (double age : dependants(p)) {
            if (age >= num(injury, "adult_age") && !spouseFound) {
                spouseFound = true;
                spouse = wage * num(injury, "spouse_pension_ratio") * 12;
            } else {
                others += wage * num(injury, "relative_pension_ratio") * 12;
            }
        }
        r.add("gypoqsfxj", spouse);
        r.add("qtqsfxj", Math.min(others, wage * 12 - spouse));
        return r.total();
    }

    // 交通/人身损害 (伤残); no grade picked means no disability part
    public Object injuryFee3(Map<String, String> p) {
        JsonObject region = region(p);
        String hukou = hukou(p);
        int g = grade(p, false);
        double age = age(p, "age");
        double days = amount(p, "zyday", "住院天数", false);
        double coef = g < 0 ? 0 : at("grade_coef", g);
        Reply r = new Reply();
        r.add("cjbzj", num(region, hukou + "_income") * years(age) * coef);
        r.add("bfyrsh_fee", living(p, num(region, hukou + "_consumption")) * coef);
        r.carry("yl_fee", p, "yl", "医疗费");
        r.carry("wg_fee", p, "wg", "误工费");
        r.add("hl_fee", num(region, "nursing_per_day") * days);
        r.add("zyhsbz_fee", num(region, "meal_per_day") * days);
        r.add("yy_fee", num(region, "nutrition_per_day") * days);
        r.carry("cjczqj_fee", p, "qjf", "残疾器具费");
        return r.total();
    }

    // 交通/人身损害 (死亡)
    public Object injuryFee4(Map<String, String> p) {
        JsonObject region = region(p);
        String hukou = hukou(p);
        double age = age(p, "age");
        Reply r = new Reply();
        r.add("swpcj", num(region, hukou + "_income") * years(age));
        r.add("sz_fee", num(region, "month_wage") * num(injury, "funeral_months"));
        r.add("bfyrsh_fee", living(p, num(region, hukou + "_consumption")));
        r.carry("yl_fee", p, "yl", "医疗费");
        return r.total();
    }

    // A fixed fee (or range "from-to") plus each band's rate on the part of the amount above its start
    private static String scheduled(JsonObject schedule, double amount) {
        JsonArray over = schedule.getAsJsonArray("over");
        double extra = 0;
        for (int i = 0; i < over.size(); i++) {
            double from = over.get(i).getAsJsonArray().get(0).getAsDouble();
            double to = i + 1 < over.size() ? over.get(i + 1).getAsJsonArray().get(0).getAsDouble() : Double.MAX_VALUE;
            extra += Math.max(0, Math.min(amount, to) - from) * over.get(i).getAsJsonArray().get(1).getAsDouble();
        }
        StringBuilder fee = new StringBuilder();
        for (JsonElement base : schedule.getAsJsonArray("fee")) {
            fee.append(fee.length() > 0 ? "-" : "").append(money(base.getAsDouble() + extra));
        }
        return fee.toString();
    }

    // Years of compensation at this age: full until 60, one less per year over it, at least the minimum
    private double years(double age) {
        double over = Math.max(0, age - num(injury, "full_years_until_age"));
        return Math.max(num(injury, "min_years"), num(injury, "years") - over);
    }

    // 被抚养人生活费: a minor until adult age, an adult without income for the years of their age
    private double living(Map<String, String> p, double consumption) {
        double sum = 0;
        for (double age : dependants(p)) {
            sum += consumption * (age < num(injury, "adult_age") ? num(injury, "adult_age") - age : years(age));
        }
        return sum;
    }

    // Ages of the dependants who are owed support: minors, and adults without income
    private List<Double> dependants(Map<String, String> p) {
        List<Double> ages = new ArrayList<>();
        String json = text(p, "per_num");
        if (json.isEmpty()) return ages;
        JsonArray list;
        try {
            list = JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw bad("被抚养人信息有误");
        }
        for (JsonElement e : list) {
            JsonObject one = e.getAsJsonObject();
            String age = one.has("bfy_age") ? one.get("bfy_age").getAsString().trim() : "";
            String income = one.has("has_income") ? one.get("has_income").getAsString().trim() : "";
            if (!age.matches(NUMBER)) throw bad("请输入被抚养人年龄");
            if (!income.matches("[01]")) throw bad("请选择被抚养人是否有收入");
            double a = Double.parseDouble(age);
            if (a < num(injury, "adult_age") || income.equals("0")) ages.add(a);
        }
        return ages;
    }

    private JsonObject region(Map<String, String> p) {
        String area = text(p, "area_id");
        if (!regions.has(area)) throw bad("请选择事故地区");
        return regions.getAsJsonObject(area);
    }

    private static String hukou(Map<String, String> p) {
        switch (text(p, "hukou")) {
            case "1": return "urban";
            case "2": return "rural";
            default: throw bad("请选择户口性质");
        }
    }

    // Grade 1..10 as index 0..9; -1 when not picked and not required
    private static int grade(Map<String, String> p, boolean required) {
        String level = text(p, "level_id");
        if (level.isEmpty() && !required) return -1;
        if (!level.matches("[1-9]|10")) throw bad("请选择伤残等级");
        return Integer.parseInt(level) - 1;
    }

    private static double age(Map<String, String> p, String key) {
        return amount(p, key, "年龄", true);
    }

    // A non-negative number typed by the user; empty is 0 unless required
    private static double amount(Map<String, String> p, String key, String name, boolean required) {
        String s = text(p, key);
        if (s.isEmpty()) {
            if (required) throw bad("请输入" + name);
            return 0;
        }
        if (!s.matches(NUMBER)) throw bad(name + "格式不正确");
        return Double.parseDouble(s);
    }

    private double at(String key, int index) {
        return injury.getAsJsonArray(key).get(index).getAsDouble();
    }

    private static double num(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    private static String text(Map<String, String> p, String key) {
        String s = p.get(key);
        return s == null ? "" : s.trim();
    }

    private static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static IllegalArgumentException bad(String message) {
        return new IllegalArgumentException(message);
    }

    // The reply's fields in order, and their sum for "total"
    private static class Reply {
        final Map<String, String> map = new LinkedHashMap<>();
        BigDecimal sum = BigDecimal.ZERO;

        void add(String key, double v) {
            map.put(key, money(v));
            count(v);
        }

        void count(double v) {
            sum = sum.add(new BigDecimal(money(v)));
        }

        // An amount the user typed, shown as typed ("0" when left empty)
        void carry(String key, Map<String, String> p, String param, String name) {
            amount(p, param, name, false);
            String typed = text(p, param).isEmpty() ? "0" : text(p, param);
            map.put(key, typed);
            sum = sum.add(new BigDecimal(typed));
        }

        Map<String, String> total() {
            map.put("total", sum.setScale(2, RoundingMode.HALF_UP).toPlainString());
            return map;
        }
    }
}
