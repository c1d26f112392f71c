/*
 * A FileProvider subclass adding no behaviour; all work is inherited.
 */
package com.velnetro.broker.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
