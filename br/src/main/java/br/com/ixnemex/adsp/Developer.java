/*
 * Mutable static developer tuning values plus helpers around developer status: isDeveloper tests
 * an email, show applies it to the admin email of the ADSP instance to attach or detach a debug
 * child area, and getLogPath suffixes a log name according to TServerTarget.TARGET.
 */
package br.com.ixnemex.adsp;

import br.com.ixnemex.TServerTarget;

import java.awt.Color;

import x.gui.components.core.guiarea.TXRArea;

public class Developer {
    
    public static boolean SLOW_SEND = true;
    
    public static int ZOOM = 90;
    
    public static int SCROLLPLUS = 100;
    
    public static int SENDLIST = 1;
    
    public static boolean NORMALIZER_ENABLED = true;
    
    public static int CURSOR_OFFSET = 0;
    
    
    public static void isDebugging(){
        if(br.com.ixnemex.adsp.ADSP.isGuedesDebugging(false)){
            
        }
        
    }
    
    public static boolean isDebugging(boolean logActive_){
        // Returns true when logActive_ is true; otherwise it returns whatever
        // ADSP.isGuedesDebugging(false) answers.
        boolean log = logActive_ ? logActive_ : br.com.ixnemex.adsp.ADSP.isGuedesDebugging(false);
        return log;
    }
        
    public static void setSlowSend(boolean b_){
        SLOW_SEND = b_;
    }
    
    /**
     * A developer admin gets the child added with a pink border and enabled; anyone else gets it
     * removed, hidden and disabled, and the return value tells which branch ran.
     */
    public static boolean show(TXRArea area_, TXRArea child_){
        if (isDeveloper(br.com.ixnemex.adsp.ADSP.getInstance().getAdmin())){
            area_.addChild(child_);
            child_.setBorderColor(Color.PINK);
            child_.setVisible(true);
            child_.setEnabled(true);
            return true;
        }else{
            area_.removeChild(child_);
            child_.setVisible(false);
            child_.setEnabled(false);
            return false;
        }
    }
    
    /**
     * Case-sensitive substring match, so a lowercase copy of a listed address does not match; null
     * gives false.
     */
    public static boolean isDeveloper(String email_){
        return email_ != null && (email_.contains("DEVELOPER1@MAIL.EXAMPLE") 
                                || email_.contains("DEVELOPER2@MAIL.EXAMPLE") 
                                || email_.contains("DEVELOPER3@MAIL.EXAMPLE") 
                                || email_.contains("DEVELOPER4@MAIL.EXAMPLE") 
                                || email_.contains("SUPPORT@COMPANY.EXAMPLE"));
    }
    
    /**
     * With TARGET equal to PRD, name_ comes back unchanged, e.g. "app" stays "app", where HML
     * would give "app_hml".
     */
    static String getLogPath(String name_) {
        if(TServerTarget.TARGET.equals(TServerTarget.HML)) return name_ + "_hml";
        else if(TServerTarget.TARGET.equals(TServerTarget.DO_NOT_USE_LOCALHOST)) return name_ + "_local";
        else return name_;
    }
}
