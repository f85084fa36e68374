/* Stand-in for Bukkit's ChatColor: each colour's string is its code. */
package org.bukkit;

public enum ChatColor {
    RED('c'), GOLD('6'), YELLOW('e'), BOLD('l'), ITALIC('o'), RESET('r');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    public static String stripColor(String text) {
        return text.replaceAll("\u00a7.", "");
    }
}
