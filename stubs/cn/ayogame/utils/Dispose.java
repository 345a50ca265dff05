/* Stand-in for the cn.ayogame framework (not to be had): what frees its resources. */
package cn.ayogame.utils;

public interface Dispose
{
    void dispose();
}
