package es.melsatia;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders list rows (maps of Strings) by the value of one key, ascending. When both values read
 * as numbers ("9.5", "10.0") they are compared as numbers, otherwise as texts. A number goes
 * before a text that is not one, and a missing value goes last, so the order stays consistent
 * when the kinds are mixed.
 */
public class MapStringComparator implements Comparator<Map<String, String>> {

    private final String key;

    public MapStringComparator(String key) {
        this.key = key;
    }

    @Override
    public int compare(Map<String, String> first, Map<String, String> second) {
        String firstValue = first.get(key);
        String secondValue = second.get(key);

        if (firstValue == null || secondValue == null) {
            if (firstValue == null && secondValue == null) return 0;
            return firstValue == null ? 1 : -1;
        }

        Double firstNumber = leerNumero(firstValue);
        Double secondNumber = leerNumero(secondValue);

        if (firstNumber != null && secondNumber != null) {
            return Double.compare(firstNumber, secondNumber);
        }
        if (firstNumber != null || secondNumber != null) {
            return firstNumber != null ? -1 : 1;
        }

        return firstValue.compareTo(secondValue);
    }

    // The number in the text, or null when it does not read as one.
    private Double leerNumero(String valor) {
        try {
            return Double.parseDouble(valor.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
