package com.beldatec.mi;

public final class BuildConfig 
{
    
    public static final boolean DEBUG = true;
    
    public BuildConfig()
    {
    }
     
}
