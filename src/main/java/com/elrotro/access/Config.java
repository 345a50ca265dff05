package com.elrotro.access;

/** A lesson's settings for its menu. */
public class Config
{
    public int pyLevel;
    public String[] buttonPath;
}
