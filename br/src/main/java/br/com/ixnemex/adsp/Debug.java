/*
 * Two mutable static flags, fakeCreateUser and deleteConfig, both starting false.
 */
package br.com.ixnemex.adsp;

public class Debug {
    
    //fake user
    public static boolean fakeCreateUser = false;
    public static boolean deleteConfig = false;
    
}
