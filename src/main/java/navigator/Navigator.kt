package navigator

/** The same class as navigation.Navigator. */
typealias Navigator = navigation.Navigator
