/*
 * Checks that the widget model read from the stored API JSON fills every field. It then checks
 * that the model comes back equal, by data class equality, after a save and reload through
 * SharedPrefsManager and after a Parcel round trip.
 */
package pelmevia.theaqi.models

import android.os.Parcel
import app.widget.SharedPrefsManager
import java.lang.reflect.Modifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pelmevia.theaqi.TestData.store
import pelmevia.theaqi.TestData.storedModel

@RunWith(RobolectricTestRunner::class)
class WidgetModelTest {

    /** Every field of the fixture is set, so a field that a model fails to read is null. */
    private fun assertEveryFieldRead(value: Any?, path: String) {
        assertNotNull(path, value)
        // Lists are walked item by item; only classes in the models package are opened field by
        // field, so strings and numbers end the descent.
        if (value is List<*>) {
            value.forEachIndexed { i, item -> assertEveryFieldRead(item, "$path[$i]") }
        } else if (value!!.javaClass.packageName == "pelmevia.theaqi.models") {
            // Static fields, such as the CREATOR companions, are skipped.
            value.javaClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.forEach {
                it.isAccessible = true
                assertEveryFieldRead(it.get(value), "$path.${it.name}")
            }
        }
    }

    @Test
    fun modelReadFromApiJsonSurvivesStoredJsonAndParcel() {
        val app = store("widget_model" to storedModel(123))
        val sharedPrefsManager = SharedPrefsManager.getInstance(app)
        val model = sharedPrefsManager.getWidgetModel()!!
        assertEveryFieldRead(model, "model")

        sharedPrefsManager.saveWidgetModel(model)
        assertEquals(model, sharedPrefsManager.getWidgetModel())

        val parcel = Parcel.obtain()
        model.writeToParcel(parcel, 0)
        // The position must be rewound to 0 before reading back what was just written.
        parcel.setDataPosition(0)
        assertEquals(model, WidgetModel.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
