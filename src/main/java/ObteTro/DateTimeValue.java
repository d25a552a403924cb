package ObteTro;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * The date and time when it was made, formatted with patterns where "f" is a digit of the
 * fraction of a second ("fff" milliseconds).
 */
public class DateTimeValue {

    /**
     * Fixed at construction, so every format call shows the same instant.
     */
    private final LocalDateTime value = LocalDateTime.now();

    public String format(String pattern) {
        StringBuilder p = new StringBuilder();
        boolean quoted = false;
        for (char c : pattern.toCharArray()) {
            // Each quote toggles quoted text, so a quoted 'f' stays literal; outside quotes 'f'
            // becomes 'S', the fraction-of-second letter.
            quoted ^= c == '\'';
            p.append(!quoted && c == 'f' ? 'S' : c);
        }
        return DateTimeFormatter.ofPattern(p.toString()).format(value);
    }
}
