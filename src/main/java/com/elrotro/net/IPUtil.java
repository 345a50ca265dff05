package com.elrotro.net;

/** The server's addresses; the base URL is the system property server.url, this machine by default. */
public class IPUtil
{
    public static String getInterfaceUrl(String name)
    {
        return System.getProperty("server.url", "http://localhost:8080/") + name;
    }
}
