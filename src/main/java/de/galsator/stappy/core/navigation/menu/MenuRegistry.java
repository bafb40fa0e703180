/*
 * Lazily created single registry holding four lists of menu entries. Each put method sets the
 * entry's cell type before adding it. Left, start-icon and start-description entries also copy the
 * position of an already registered left-menu entry with the same title, so left entries must be
 * added first for the others to inherit positions. The getters return the live lists themselves.
 */
package de.galsator.stappy.core.navigation.menu;

import de.galsator.stappy.core.objects.StappyMenu;

import java.util.ArrayList;

public class MenuRegistry {
    private static final String TAG = MenuRegistry.class.getSimpleName();
    private static MenuRegistry instance;
    private final ArrayList<StappyMenu> itemsLeft = new ArrayList<>();
    private final ArrayList<StappyMenu> menuSettingsItems = new ArrayList<>();
    private final ArrayList<StappyMenu> startIconItems = new ArrayList<>();
    private final ArrayList<StappyMenu> startDescriptionItems = new ArrayList<>();
    
    public static MenuRegistry sharedInstance(){
        if(instance == null){
            instance = new MenuRegistry();
        }
        return instance;
    }

    public void putLeftMenuItem(StappyMenu stappyMenu){
        stappyMenu.setCellType("left_menu_default");
        // Runs before the add, so a left entry only picks up the position of an earlier left entry
        // with an equal title.
        setItemPosition(stappyMenu);
        itemsLeft.add(stappyMenu);
    }

    public ArrayList<StappyMenu> getLeftMenuItems(){
        return itemsLeft;
    }

    public void putMenuSettingsItem(StappyMenu stappyMenu){
        // Settings entries get no position lookup.
        stappyMenu.setCellType("menu_settings");
        menuSettingsItems.add(stappyMenu);
    }

    public ArrayList<StappyMenu> getMainMenuSettingItems(){
        return menuSettingsItems;
    }
    
    public void putStartIconItem(StappyMenu stappyMenu){
        stappyMenu.setCellType("left_menu_default");
        setItemPosition(stappyMenu);
        startIconItems.add(stappyMenu);
    }

    public ArrayList<StappyMenu> getStartIconItems(){
        return startIconItems;
    }

    public void putStartDescriptionItem(StappyMenu stappyMenu){
        stappyMenu.setCellType("left_menu_default");
        setItemPosition(stappyMenu);
        startDescriptionItems.add(stappyMenu);
    }

    public ArrayList<StappyMenu> getStartDescriptionItems(){
        return startDescriptionItems;
    }

    /**
     * When several left entries share the title, the last match wins; when none match, the entry
     * keeps its current position.
     */
    public void setItemPosition(StappyMenu stappyMenu){
        for(StappyMenu item: itemsLeft){
            if(item.getTitle().equals(stappyMenu.getTitle())){
                stappyMenu.setPosition(item.getPosition());
            }
        }
    }
}
