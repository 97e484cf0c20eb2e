package privevel.systems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import privevel.items.components.AItemPack;
import privevel.items.components.AItemSubTyped;
import privevel.jsondefs.JSONPack;
import privevel.packloading.PackParser;

/**
 * Shared runtime lookup for pack-defined creative tabs.
 */
public final class CustomInventoryTabSystem {
    /**
     * Sentinel meaning no pack-defined custom tab is active.
     */
    public static final int DEFAULT_TAB = -1;

    private CustomInventoryTabSystem() {
    }

    /**
     * Returns true only when the client option is enabled.
     */
    public static boolean isEnabled() {
        // Each level is null-checked so this returns false until the client config and its
        // rendering settings exist.
        return ConfigSystem.client != null && ConfigSystem.client.renderingSettings != null && ConfigSystem.client.renderingSettings.customInventoryTabs != null && ConfigSystem.client.renderingSettings.customInventoryTabs.value;
    }

    /**
     * Returns the tab declarations owned by the supplied pack. Rows that are
     * null or have a blank name are ignored.
     */
    public static List<JSONPack.JSONCustomInventoryTab> getTabs(String packID) {
        JSONPack pack = packID != null ? PackParser.getPackConfiguration(packID) : null;
        if (pack == null || pack.customInventoryTabs == null || pack.customInventoryTabs.isEmpty()) {
            return Collections.emptyList();
        }
        // The order of this list defines the tab indices that callers pass back as selectedTab.
        List<JSONPack.JSONCustomInventoryTab> validTabs = new ArrayList<>();
        for (JSONPack.JSONCustomInventoryTab tab : pack.customInventoryTabs) {
            if (tab != null && tab.name != null && !tab.name.trim().isEmpty()) {
                validTabs.add(tab);
            }
        }
        return validTabs;
    }

    /**
     * Custom-tab visibility is item-specific. "default" keeps an item on the
     * normal tab. A group may be a string or a list, and when an item has no
     * valid custom group it remains with the normal tab. Tab names that match
     * more than one tab are treated as invalid.
     */
    public static boolean isItemVisible(AItemPack<?> item, String displayedPackID, int selectedTab) {
        if (item == null || item.definition == null || item.definition.general == null) {
            return selectedTab == DEFAULT_TAB;
        }
        // A subtype's own groups replace the general groups entirely rather than being merged with
        // them; the general groups apply only when the subtype declares none.
        Object configuredGroups = item instanceof AItemSubTyped && ((AItemSubTyped<?>) item).subDefinition.customTabGroups != null ? ((AItemSubTyped<?>) item).subDefinition.customTabGroups : item.definition.general.customTabGroups;
        List<String> groupNames = getGroupNames(configuredGroups);
        if (groupNames.isEmpty()) {
            return selectedTab == DEFAULT_TAB;
        }

        boolean includeDefault = false;
        boolean foundValidTab = false;
        boolean foundSelectedTab = false;
        List<JSONPack.JSONCustomInventoryTab> tabs = getTabs(displayedPackID);
        for (String groupName : groupNames) {
            if ("default".equals(groupName)) {
                includeDefault = true;
                continue;
            }
            int matchingIndex = -1;
            for (int i = 0; i < tabs.size(); ++i) {
                if (groupName.equals(tabs.get(i).name)) {
                    // A name that matches a second tab clears the match and stops the scan, so an
                    // ambiguous name counts as no valid tab at all and cannot select either one.
                    if (matchingIndex != -1) {
                        matchingIndex = -1;
                        break;
                    }
                    matchingIndex = i;
                }
            }
            if (matchingIndex != -1) {
                foundValidTab = true;
                // selectedTab is an index into the filtered list from getTabs, not into the pack's
                // raw list, so a null or blank row shifts the index of every later tab.
                foundSelectedTab |= matchingIndex == selectedTab;
            }
        }
        // On the normal tab the item shows if it lists "default" or if none of its names matched
        // exactly one tab in the displayed pack.
        if (selectedTab == DEFAULT_TAB) {
            return includeDefault || !foundValidTab;
        }
        return foundSelectedTab;
    }

    /**
     * Resolves an optional item-link icon in namespace:path form. Unqualified
     * item names are treated as belonging to the displayed pack.
     */
    public static AItemPack<?> getIconItem(String displayedPackID, JSONPack.JSONCustomInventoryTab tab) {
        if (tab == null || tab.itemIcon == null || tab.itemIcon.trim().isEmpty()) {
            return null;
        }
        String iconPackID = displayedPackID;
        String iconName = tab.itemIcon.trim();
        int namespaceSeparator = iconName.indexOf(':');
        if (namespaceSeparator >= 0) {
            iconPackID = iconName.substring(0, namespaceSeparator);
            iconName = iconName.substring(namespaceSeparator + 1);
        }
        // An empty namespace or name, as in ":car" or "p:", resolves to no item instead of a
        // lookup.
        return !iconPackID.isEmpty() && !iconName.isEmpty() ? PackParser.getItem(iconPackID, iconName) : null;
    }

    /**
     * Parses group input from either a plain string or a list of strings.
     * Empty entries are skipped.
     */
    private static List<String> getGroupNames(Object configuredGroups) {
        if (configuredGroups instanceof String) {
            String group = (String) configuredGroups;
            // Only the empty string is skipped; a whitespace-only name is kept and never matches a
            // tab, because tab names are compared exactly.
            return group.isEmpty() ? Collections.emptyList() : Collections.singletonList(group);
        }
        if (configuredGroups instanceof List<?>) {
            List<String> groupNames = new ArrayList<>();
            for (Object group : (List<?>) configuredGroups) {
                if (group instanceof String && !((String) group).isEmpty()) {
                    groupNames.add((String) group);
                }
            }
            return groupNames;
        }
        return Collections.emptyList();
    }

    /**
     * Resolves a declared texture to a {namespace, path} MC resource pair. The
     * namespace defaults to the displayed pack unless given in namespace:path
     * form, and the path is placed in the textures folder with a .png ending.
     */
    public static String[] getIconResource(String displayedPackID, JSONPack.JSONCustomInventoryTab tab) {
        String namespace = displayedPackID;
        String path = tab != null && tab.icon != null ? tab.icon.trim().replace('\\', '/') : "";
        int namespaceSeparator = path.indexOf(':');
        if (namespaceSeparator >= 0) {
            namespace = path.substring(0, namespaceSeparator);
            path = path.substring(namespaceSeparator + 1);
        }

        // Leading slashes are stripped first so the assets prefix check still matches, e.g.
        // "p:/assets/p/icons/car" becomes {"p", "textures/icons/car.png"}.
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        String assetPrefix = "assets/" + namespace + "/";
        if (path.startsWith(assetPrefix)) {
            path = path.substring(assetPrefix.length());
        }
        if (!path.startsWith("textures/")) {
            path = "textures/" + path;
        }
        if (!path.endsWith(".png")) {
            path += ".png";
        }
        return new String[]{namespace, path};
    }
}
