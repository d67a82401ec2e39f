// Stand-in for Bukkit's chat colours: those the plug-in uses.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), RED('c'), YELLOW('e'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }

    /** altChar followed by a colour (0-9, a-f) or format (k-o, r) code becomes § and that code. */
    public static String translateAlternateColorCodes(char altChar, String text) {
        return text.replaceAll("\\Q" + altChar + "\\E([0-9a-fk-orA-FK-OR])", "§$1");
    }
}
