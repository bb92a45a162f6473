package com.obtevik.api.listener;

/***
 * banner 广告在listener
 * 
 **/
public interface ObtevikBListener extends ObtevikCL {

}
