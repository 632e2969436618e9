/*
 * Takes all behaviour from UnityPlayerNativeActivity and declares no members.
 */
package com.valbevik.motorcycle.game;

public class UnityPlayerActivity extends UnityPlayerNativeActivity{

}
