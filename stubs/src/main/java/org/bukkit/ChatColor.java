// Stand-in for the Bukkit server's API: the chat colours this plug-in uses.
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2'), DARK_RED('4'), GOLD('6'), BLUE('9'), GREEN('a'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** Prints as the chat colour code that the client turns into this colour. */
    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
