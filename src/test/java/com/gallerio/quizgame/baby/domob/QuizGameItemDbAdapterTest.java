/*
 * Checks the item table adapter against its seeded database: reading rows by id and column name,
 * inserting and deleting, empty results for missing ids, and that raising LOCAL_DB_VERSION makes
 * the next open drop the table and seed its 39 rows again.
 */
package com.gallerio.quizgame.baby.domob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuizGameItemDbAdapterTest {
	/**
	 * One adapter per test instance; each test opens it before use and closes it at the end.
	 */
	private final QuizGameItemDbAdapter items = new QuizGameItemDbAdapter(RuntimeEnvironment.getApplication());

	@Test
	public void itemTableReadsAddsAndDeletesRows() {
		items.open();
		assertEquals(39, items.getQuizGameItemCount());
		Cursor first = items.getQuizGameItem(1);
		assertEquals("救护车", first.getString(first.getColumnIndex(QuizGameItemDbAdapter.NAMEINCHINSE)));
		assertEquals("ambulance", first.getString(first.getColumnIndex(QuizGameItemDbAdapter.NAMEINENGLISH)));
		first.close();

		long id = items.createQuizGameItem("熊猫", "panda", "");
		// The new row gets id 40, one past the 39 seeded rows.
		assertEquals(40, id);
		assertEquals(40, items.getQuizGameItemCount());
		assertTrue(items.deleteQuizGameItem(id));
		assertEquals(39, items.getQuizGameItemCount());
		items.close();
	}

	@Test
	public void missingRowsGiveAnEmptyCursorAndNoDelete() {
		items.open();
		Cursor missing = items.getQuizGameItem(99);
		assertEquals(0, missing.getCount());
		missing.close();
		// Deleting an id that has no row returns false.
		assertFalse(items.deleteQuizGameItem(99));
		items.close();
	}

	@Test
	public void versionBumpDropsAndReseedsTheTable() {
		items.open();
		items.createQuizGameItem("熊猫", "panda", "");
		// Adding row 40 and removing row 1 changes the table so that the reseed can be seen
		// afterwards.
		items.deleteQuizGameItem(1);
		items.close();
		int version = ConstantResouce.LOCAL_DB_VERSION;
		// Raising the static version makes the next open upgrade the database; the finally block
		// restores it so other tests open at the original version.
		ConstantResouce.LOCAL_DB_VERSION = version + 1;
		try {
			items.open();
			assertEquals(39, items.getQuizGameItemCount());
			Cursor first = items.getQuizGameItem(1);
			assertEquals("ambulance", first.getString(first.getColumnIndex(QuizGameItemDbAdapter.NAMEINENGLISH)));
			first.close();
			Cursor added = items.getQuizGameItem(40);
			// Row 40, added before the upgrade, is gone after the reseed.
			assertEquals(0, added.getCount());
			added.close();
			items.close();
		} finally {
			ConstantResouce.LOCAL_DB_VERSION = version;
		}
	}
}
