// Stand-in for the ad SDK: the controller of a loaded ad.
package cn.sirius.nga.properties;

public interface NGAdController {
}
