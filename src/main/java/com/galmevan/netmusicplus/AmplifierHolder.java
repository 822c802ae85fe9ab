/*
 * Reads and writes an amplifier tier held on the implementing object.
 */
package com.galmevan.netmusicplus;

public interface AmplifierHolder {
   int netmusicplus$tier();

   void netmusicplus$setTier(int tier);
}
