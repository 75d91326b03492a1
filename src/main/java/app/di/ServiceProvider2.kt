/*
 * Returns one dependency chosen by the id given at construction, taking its inputs from the
 * module's suppliers. Ids 0 and 4 cast a supplied object and pass it an API interface class. Ids 2
 * and 3 wrap supplied objects in Chat and ThemeLoader. Ids 1 and 5 build objects from a lenient
 * Gson and a base URL. Any other id throws AssertionError carrying the id.
 */
package app.di

import ab.d0_2
import ab.e0_2

import app.chat.ChatApi

import com.google.gson.GsonBuilder

import common.RequestInterceptor

import app.util2.DeferredValues
import app.util2.PrefKeys

import java.util.concurrent.TimeUnit

import theme.Chat
import app.theme.MainApi
import app.theme.ThemeLoader

import app.http2.x0_2
import app.http2.y0_2

class ServiceProvider2(
	val module: SingletonComponent,
	val id: Int
) : f9.a_2<Any> {

	override fun get(): Any {
		val id = this.id
		val module = this.module

		when(id){
			0 -> {
				return (module.httpClientSupplier.get() as y0_2).b(ChatApi::class.java) as ChatApi
			}
			1 -> {
				// A missing base URL preference fails here with NullPointerException instead of
				// producing an object.
				val endpoint = PrefKeys.apiBaseUrl.value ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
				val gson = GsonBuilder().setLenient().create()
				return x0_2()
					.apply {
						this.d.add(zb.a_2(gson))
						a(endpoint)
						b = e0_2(
							d0_2()
								.apply {
									b(DeferredValues.httpConfig.value as ab.j_2)
									d(3L, TimeUnit.MINUTES)
									this.A = bb.h_2.b(3L, TimeUnit.MINUTES)
									this.c.add(RequestInterceptor())
								}
						)
					}
					.b()
			}
			2 -> {
				return Chat(
					module.preferencesSupplier.get() as ThemeLoader
				)
			}
			3 -> {
				return ThemeLoader(
					module.databaseSupplier.get() as MainApi
				)
			}
			4 -> {
				return (module.repositorySupplier.get() as y0_2).b(MainApi::class.java) as MainApi
			}
			5 -> {
				val baseUrl = com.bumptech.glide.c_2.k("")
				val gson = GsonBuilder().setLenient().create()
				return x0_2()
					.apply {
						this.d.add(zb.a_2(gson))
						a(baseUrl)
					}
					.b()
			}
		}
		throw AssertionError(id)
	}
}
