/*
 * Hands out one lazily created shared ReminderManager, whose config accessor currently returns
 * null.
 */
package com.ht.commons.reminder;

public class ReminderManager {

    private static ReminderManager instance;

    public static ReminderManager getInstance(){
        if(instance == null){
            instance = new ReminderManager();
        }
        return instance;
    }

    public interface ReminderConfig {
        
    }
    
    public ReminderConfig getConfig(){
        return null;
    }


}
